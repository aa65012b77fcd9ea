/*
 * Lists the stored contacts for a logged-in user and returns the user's pick to the calling
 * screen. loadContacts fills the static contactMap from ContactDao. The ContactSectionAdapter is
 * built on that same map, so showContacts and hideContacts change the map first and then call
 * resetList. Tapping a contact row returns its pid and name, while tapping the recommend layout
 * returns only a name taken from a string resource.
 */
package com.ixraren.xuetuan.student.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.contact.Contact;
import com.ixraren.xuetuan.db.ContactDao;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.student.adapter.ContactSectionAdapter;
import com.ixraren.xuetuan.util.ResourceUtil;
import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.HashMap;
import java.util.Map;

public class RecentContactsActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    private PinnedSectionListView listView;

    private ContactSectionAdapter contactAdapter;
    private RelativeLayout recommendLayout;
    /**
     * Static, but a new map is assigned on each onCreate before the adapter is built on it.
     */
    private static HashMap<String, Contact> contactMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentLayout, since a window feature can only be
        // requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentLayout(this, R.layout.activity_recent_contact);

        findViewById(R.id.home).setOnClickListener(this);
        ((TextView) findViewById(R.id.home_left))
                .setText(R.string.title_activity_issue_teacher);

        recommendLayout = (RelativeLayout) findViewById(R.id.recommend_layout);
        recommendLayout.setOnClickListener(this);

        listView = (PinnedSectionListView) findViewById(R.id.list);
        contactMap = new HashMap<String, Contact>();

        // Filled before the adapter is created so the adapter starts with the current entries.
        // showContacts below loads again, and because loadContacts clears the map first, the
        // second pass does not duplicate entries.
        loadContacts();

        contactAdapter = new ContactSectionAdapter(contactMap);
        listView.setAdapter(contactAdapter);
        listView.setShadowVisible(true);
        listView.setOnItemClickListener(this);

        if (TupoApp.account.isLoggedIn()) {
            showContacts();
        } else {
            hideContacts();
        }
    }

    private void showContacts() {
        loadContacts();
        contactAdapter.resetList();
        listView.setVisibility(View.VISIBLE);
    }

    private void hideContacts() {
        contactMap.clear();
        contactAdapter.resetList();
        listView.setVisibility(View.GONE);
    }

    private void loadContacts() {
        contactMap.clear();
        // When the user is logged out, the map is left empty after the clear.
        if (TupoApp.account.isLoggedIn()) {
            HashMap<String, Contact> teacherContacts = ContactDao.getInstance()
                    .getContacts();
            for (Map.Entry<String, Contact> entry : teacherContacts.entrySet()) {
                String channelId = entry.getKey();
                Contact contact = entry.getValue();
                contactMap.put(channelId, contact);
            }
        } else {
            return;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        ContactSectionAdapter.SectionItem item = (ContactSectionAdapter.SectionItem) parent.getAdapter().getItem(position);
        // Only type 1 items return a result; taps on items of any other type do nothing.
        switch (item.type) {
            case 1:
                Intent data = new Intent();
                data.putExtra("tutor", item.contact.pid);
                data.putExtra("tutor_name", item.contact.name);
                setResult(Activity.RESULT_OK, data);
                finishPage();
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.home) {
            finishPage();
        } else if (viewId == R.id.recommend_layout) {
            Intent data = new Intent();
            // Unlike a contact tap, this adds no "tutor" extra, only "tutor_name".
            data.putExtra("tutor_name",
                    ResourceUtil.getString(R.string.issue_to_public));
            setResult(Activity.RESULT_OK, data);
            finishPage();
        }
    }
}
