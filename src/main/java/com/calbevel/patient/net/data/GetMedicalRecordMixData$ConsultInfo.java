package com.calbevel.patient.net.data;

import java.io.Serializable;

public class GetMedicalRecordMixData$ConsultInfo implements Serializable {

        /**
         * A fixed serialVersionUID keeps stored copies readable when fields are added.
         */
        private static final long serialVersionUID = 251464755646462963L;
        public int consult_state;
        public String group_id;
        public String easemob_group_id;
    }
