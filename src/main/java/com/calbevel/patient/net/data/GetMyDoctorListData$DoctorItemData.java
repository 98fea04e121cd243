package com.calbevel.patient.net.data;

import java.io.Serializable;

public class GetMyDoctorListData$DoctorItemData  implements Serializable{
        public String uid;
        public int is_v;
        public String nick_name;
        public String real_name;
        public String title;
        public String hospital;
        public String department;
        public String field;
        public String head;
        public String resume;
        /**
         * Two pairs of group ids: group_id with easemob_group_id, and the consult_ forms of both.
         */
        public String group_id;
        public int consult_state;
        public int visit_state;
        public long time;
        public String easemob_group_id;
        public String consult_group_id;
        public String consult_easemob_group_id;
        /**
         * new_record is an int flag, 0 when the reply omits it.
         */
        public int new_record;
    }
