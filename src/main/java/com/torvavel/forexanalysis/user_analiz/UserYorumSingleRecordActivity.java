package com.torvavel.forexanalysis.user_analiz;

import com.torvavel.forexanalysis.analiz.YorumSingleRecordActivity;

/**
 * The comments of a user analysis: the same screen as an analysis's comments, from the user
 * comments service.
 */
public class UserYorumSingleRecordActivity extends YorumSingleRecordActivity {

    /**
     * Set in the constructor so the address is in place before the inherited onCreate reads it.
     */
    public UserYorumSingleRecordActivity() {
        URL = "http://203.0.113.10/apps/useryorum/getData.php?analizimid=";
    }
}
