/*
 * Keeps saved Memento snapshots in a map keyed by each memento's state string.
 */
package org.velbevik.module.community.ui.adapter.topicsadapter;

import java.util.HashMap;

//备忘录模式中的角色 管理者
public class CareTaker {

    private HashMap<String, Memento> mementoList = new HashMap<>();
    public void add(Memento state){
        // A memento whose state is already present replaces the earlier one. get returns null for
        // an unknown key.
        mementoList.put(state.getState(), state);
    }
    public Memento get(String index){
        return mementoList.get(index);
    }
}
