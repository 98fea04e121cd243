/*
 * Describes a request for one page of consultation comments about a user, using to_uid and
 * page_index, whose response is parsed into ConsultCommentListData. Each Comment carries display
 * helpers: a fallback name when the nick name is empty, a numeric star parsed from text, and a tag
 * line joined from its tags or else a grade word taken from a string array resource. It also
 * formats its time.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import android.content.Context;
import com.calbevel.common.util.DateUtil;
import com.calbevel.common.util.DeviceUtil;
import com.calbevel.patient.R;
import com.calbevel.patient.net.BaseResponseData;

public class GetConsultComments extends BaseRequestData {

    public String to_uid;
    public int page_index;

    @Override
    public Class getResponseDataClass() {
        return GetConsultComments.ConsultCommentListData.class;
    }

    public static class Comment {
        public String comment_id;
        public String nick_name;
        public int time;
        public String message;
        public String star;
        public GetConsultComments.Tag[] tag_list;

        public String getNickName() {
            // An empty nick name shows as 匿名 (anonymous) instead.
            return DeviceUtil.isEmpty(nick_name) ? "匿名" : nick_name;
        }

        public int getStar() {
            // Throws NumberFormatException when star is null or not a whole number, and
            // getGradeWord and getTags rely on this method.
            return Integer.parseInt(star);
        }

        public String getTags(Context ctx) {
            String tags = "";
            if(!DeviceUtil.isEmpty(tag_list)) {
                String[] tmp = new String[tag_list.length];
                for(int i = 0; i < tag_list.length; ++i) {
                    tmp[i] = tag_list[i].tag_desp;
                }

                // Tag descriptions are collected in list order and joined with a full-width comma
                // separator.
                tags = DeviceUtil.join(tmp, Character.valueOf('，'));
            }

            // without tags, fall back to the word for the star grade
            if(DeviceUtil.isEmpty(tags)) {
                tags = this.getGradeWord(ctx);
            }
            return tags;
        }

        public String getTime() {
            // Formats with a Chinese date pattern: year, month and day, then hour:minute.
            return DateUtil.format(DateUtil.toDate(time), "yyyy年MM月dd日 HH:mm");
        }

        public boolean hasMessage() {
            return !DeviceUtil.isEmpty(message);
        }

        public String getGradeWord(Context ctx) {
            String grades[] = ctx.getResources().getStringArray(R.array.evaluate_grade_word);
            int star = getStar();
            // Star n maps to grades[n-1]. With a 5-word array, star 1 gives the first word and
            // star 5 the last, while 0 or 6 gives an empty string instead of an index error.
            return (grades == null || star > grades.length || star < 1) ? "" : grades[star - 1];
        }
    }

    public static class ConsultCommentListData extends BaseResponseData {
        public int total_num;
        public int page_index;
        public int hasnext;
        public GetConsultComments.Comment[] comment_list;
        public GetConsultComments.Tag[] tag_list;
    }

    public static class Tag {
        public int number;
        public String tag_desp;
    }
}
