package com.calbevel.patient.net.data;

public class GetUserInfoListData$UserInfoDataItem {
        public String uid;              //用户id (patient独有)
        public String auth_info;        //用户私有签名(patient独有)
        /**
         * Seconds; multiply by 1000L for java.util.Date.
         */
        public long time;               //最近登录时间(秒) (patient独有)
        public String nick_name;        //昵称
        public String title;            //职称
        public String department;       //科室
        public String hospital;         //医院
        public String field;            //擅长病种
        public int is_v;                //是否认证医生
        public String real_name;        //真实姓名
        /**
         * A missing user_type reads 0, which matches none of the types 1 to 5.
         */
        public int user_type;           //用户类型 1医生 2病人 3县级医生 4线下助理 5线上助理
        public String head;             //头像
        public String resume;           //简历
        public String desp;

    }
