/*
 * Supplies extra statistics parameters for a control name by switching on that name.
 */
package org.velbevik.module.frequency.stat;

import com.velbevik.ajstatistics.halfauto.BaseStat;

import java.util.HashMap;

public class FrequencyStat extends BaseStat {

    @Override
    public HashMap<String, Object> getParam2(String ctlName) {
        HashMap<String, Object> param = new HashMap<>();
        // Every listed case falls through to default and nothing is added, so each call returns a
        // new empty map; a null ctlName throws here.
        switch (ctlName) {
            case "2.2.0|1.\u97f3\u8c61\u9986|click|frequ|nav|block|music|music|pid ,frequ":
            case "2.2.0|1.\u8282\u76ee\u5355|click|frequ|nav|block|program|program|pid ,frequ":
            case "2.2.0|1.\u8282\u76ee\u5217\u8868|click|frequ|list|block|pg|program|pid ,frequ":
            default:
                break;
        }
        return param;
    }

}
