/*
 * Callback through which a view receives AdvantageData to display.
 */
package com.selledex.freelancer.view;

import com.selledex.freelancer.bean.AdvantageData;

public interface ShowAdvantageView {
    void loadAdvantageData(AdvantageData advantageData);
}
