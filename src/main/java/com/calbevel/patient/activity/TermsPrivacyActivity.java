/*
 * Shows the registration terms text. loadContent finds the text view, then reads the asset through
 * readAssetText on a separate thread, so file reading stays off the UI thread.
 */
package com.calbevel.patient.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.calbevel.base.AppActivity;
import com.calbevel.patient.R;
import com.calbevel.widget.CommonBackTitle;

import java.io.BufferedReader;
import java.io.InputStreamReader;

// 注册协议
public class TermsPrivacyActivity extends AppActivity
{
	TextView contentText;

	private void loadContent(){
		// contentText is assigned before the loader thread starts.
		contentText = (TextView) findViewById(R.id.txt_terms_content);
		new Thread(new LoadTermsRunnable(this)).start();
	}
	
	private void initTitle(){
		CommonBackTitle title = (CommonBackTitle) findViewById(R.id.title_terms_privacy);
		title.setLeftText(R.string.about);
		title.setCenterText(R.string.title_terms);
	}
	
	/**
	 * Line breaks are dropped, because readLine strips them and nothing adds them back; a file
	 * with lines a and b yields ab. On any error the text read so far is returned, possibly empty,
	 * and the reader is closed in finally either way.
	 */
	public String readAssetText(String name){
		String text = "";
		BufferedReader reader = null;
		try{
			InputStreamReader isr = new InputStreamReader(getResources().getAssets().open(name));
			reader = new BufferedReader(isr);
			String line = "";
			while((line = reader.readLine()) != null){
				text += line;
			}
		} catch(Exception e){
			e.printStackTrace();
		} finally {
			if(reader != null){
				try{
					reader.close();
				} catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		return text;
	}
	

	@Override
	protected void onCreate(Bundle arg0) {
		pageName = "TermsPrivacyActivity";
		super.onCreate(arg0);
		setContentView(R.layout.activity_terms_privacy);
		initTitle();
		loadContent();
	}

	/**
	 * These lifecycle overrides only call through to the superclass.
	 */
	@Override
	protected void onPause(){
		super.onPause();
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
}
