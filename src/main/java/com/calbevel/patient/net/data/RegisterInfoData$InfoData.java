package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseResponseData;

public class RegisterInfoData$InfoData extends BaseResponseData {
        /**
         * uid is a String here, while JointGroupData sends to_uid as a long.
         */
        public String uid;
        public String nick_name;
    }
