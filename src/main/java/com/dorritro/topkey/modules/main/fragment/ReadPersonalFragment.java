/*
 * Overrides only getIsRead; loading, binding and the list itself all come from
 * WholeMessageFragment.
 */
package com.dorritro.topkey.modules.main.fragment;

/**
 * Message list of the "read" tab.
 */
public class ReadPersonalFragment extends WholeMessageFragment {
    /**
     * 2 asks for read messages only, the state MessageAdapter draws as read.
     */
    @Override
    protected int getIsRead() {
        return 2;
    }
}
