package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseResponseData;

public class SendInviteData$InviteResult extends BaseResponseData {
        /**
         * Reads 0 when the reply omits it, which looks the same as none left.
         */
        public int remain_invite_num;
    }
