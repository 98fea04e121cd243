/*
 * Shows the conversation list. onCreateView inflates the layout, builds a ChatListAdapter and
 * attaches an empty-state view along with item click and long-click listeners. Each page start
 * asks UnreadMessageManager to refresh and notify. reloadSessions replaces the adapter's data with
 * the normal conversations, while refreshList only redraws the current data.
 */
package com.calbevel.patient.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.calbevel.fragment.TrackedFragment;
import com.calbevel.patient.R;
import com.calbevel.patient.adapter.ChatListAdapter;
import com.calbevel.patient.chat.UnreadMessageManager;
import com.calbevel.widget.EmptyView;

public class SessionListFragment extends TrackedFragment {

    ChatListAdapter adapter;

    private FrameLayout rootLayout;
    private ListView listView;

    private void createAdapter() {
        adapter = new ChatListAdapter(getActivity());
    }

    private void initList() {
        createAdapter();
        listView = (ListView) rootLayout.findViewById(R.id.fragment_home_list);
        // The empty view is added to rootLayout so that it sits in the hierarchy; the ListView
        // shows it in place of the list whenever the adapter is empty.
        EmptyView emptyView = new EmptyView(getActivity(), R.string.empty_session_list);
        rootLayout.addView(emptyView);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ConversationItemClickListener(this));
        listView.setOnItemLongClickListener(new ConversationLongClickListener(this));
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        UnreadMessageManager.getInstance().refreshAndNotify();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pageName = "HomeTabHomeFragment";
        rootLayout = (FrameLayout) inflater.inflate(R.layout.fragment_home_tab_home, null);
        initList();
        return rootLayout;
    }

    public void reloadSessions() {
        // The adapter exists only after onCreateView, so calls made earlier do nothing.
        if (adapter != null) {
            adapter.setList(UnreadMessageManager.getInstance().getNormalConversations());
        }
    }

    public void refreshList() {
        // Redraws the existing data without fetching conversations again; as with reloadSessions,
        // it has no effect before the view is created.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
