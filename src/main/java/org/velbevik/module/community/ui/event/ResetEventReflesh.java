package org.velbevik.module.community.ui.event;

/**
 * Asks the community home page to reload: after an edit (editP) its topics from the start,
 * otherwise the given tab.
 */
public class ResetEventReflesh {

    private final int tab;
    private final boolean editP;

    public ResetEventReflesh(int tab, boolean editP) {
        this.tab = tab;
        this.editP = editP;
    }

    public int getTab() {
        return tab;
    }

    public boolean isEditP() {
        return editP;
    }
}
