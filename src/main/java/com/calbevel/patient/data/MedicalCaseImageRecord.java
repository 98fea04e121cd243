/*
 * Holds one image of a medical-case record as a local file path and, after upload, a remote path.
 * upload sends the local file through Util.uploadImg and keeps the returned path, while statuses
 * 2, 3 and 5 skip the upload and report success. When an image update with status 2 or any delete
 * reaches the listener, the parent record is asked to upload again.
 */
package com.calbevel.patient.data;

import com.calbevel.patient.account.callback.DataChangeListener;
import com.calbevel.patient.util.Util;

public class MedicalCaseImageRecord extends BaseDataSupport {

	private int id;
	private String localImage;// 本地路径
	private String netImage;// 云端
	private int status = -1;
	MedicalCaseRecord record;

	public MedicalCaseImageRecord() {
		super();
	}

	public MedicalCaseImageRecord(MedicalCaseRecord record) {
		this.record = record;
	}

	@Override
	public int getID() {
		return id;
	}

	public String getLocalImage() {
		return localImage;
	}

	public void setLocalImage(String localImage) {
		this.localImage = localImage;
	}

	public String getNetImage() {
		return netImage;
	}

	public void setNetImage(String netImage) {
		this.netImage = netImage;
	}

	public MedicalCaseRecord getRecord() {
		return record;
	}

	public void setRecord(MedicalCaseRecord record) {
		this.record = record;
	}

	@Override
	public int getStatus() {
		return status;
	}

	@Override
	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	protected void upload() {
		if (getStatus() != 3 && getStatus() != 2 && getStatus() != 5) {
			// No local file means nothing to send, which counts as success.
			if (Util.isEmpty(localImage)) {
				onUploadFinished(true);
				return;
			}
			String path = Util.uploadImg(localImage, 2);
			// An empty returned path marks the upload as failed and netImage stays as it was.
			if (Util.isEmpty(path)) {
				onUploadFinished(false);
			} else {
				setNetImage(path);
				onUploadFinished(true);
			}
		} else {
			onUploadFinished(true);
		}
	}

	@Override
	public DataChangeListener getManager() {

		return new DataChangeListener<MedicalCaseImageRecord>() {

			@Override
			public void onUpdate(MedicalCaseImageRecord data) {
				// Only updates with status 2 make the parent upload again.
				if (record != null && data != null && data.getStatus() == 2) {
					record.uploadData();
				}
			}

			@Override
			public void onDelete(MedicalCaseImageRecord data) {
				if (record != null) {
					record.uploadData();
				}
			}

		};
	}
	
	/**
	 * Two images match when they share the same non-empty local path or the same non-empty remote
	 * path; the argument must not be null.
	 */
	public boolean isSame(MedicalCaseImageRecord record){
		if(!Util.isEmpty(localImage)&&!Util.isEmpty(record.getLocalImage())&&localImage.equals(record.getLocalImage())
				||!Util.isEmpty(netImage)&&!Util.isEmpty(record.getNetImage())&&netImage.equals(record.getNetImage())){
			return true;
		}else{
			return false;
		}
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("MedicalCaseImageRecord").append("\tid : ").append(id);
		builder.append(", localimage : ").append(localImage).append(", netimage : ").append(netImage);
		builder.append(", status : ").append(status);
		return builder.toString();
	}
}
