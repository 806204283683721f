/*
 * Lists a client's emergency contacts as ACContactListItem rows, with this activity as the
 * listener for each row's call button. A tap stores the contact and dials its phone through
 * ACIntentUtil. If dialling needs a permission, that permission is requested with code 1001, and a
 * grant repeats the call for the stored contact. The stored contact is kept in saved state so the
 * call can still continue after the activity is recreated.
 */
package com.draderen.careworkerapp.controllers.patient.contacts;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ListView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.ACIntentUtil;
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException;
import com.draderen.careworkerapp.controllers.base.ACSessionActivity;
import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import com.draderen.careworkerapp.data_legacy.model.user.ACContact;
import com.draderen.careworkerapp.views.widgets.list.ListItem;
import com.draderen.core.data.serializers.SerializableBundleSerializer;
import com.draderen.core.exceptions.ACAndroidPermissionException;

import app.sectionlist.ListItemArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class ACContactsActivity extends ACSessionActivity implements ACContactListItem.Listener {

    /**
     * Always read from the arguments; a missing client stops the activity with
     * ACActivityMissingDataException.
     */
    private ACClient client;

    private ListView listView;

    /**
     * Last contact chosen for a call; it is saved and restored so a permission grant can finish
     * that call.
     */
    private ACContact selectedContact;

    private void setContactAdapter(List<ListItem> items) {
        ListItemArrayAdapter adapter = new ListItemArrayAdapter(ACContactsActivity.this, R.layout.list_item_contact, items);
        listView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_contacts;
    }

    @Override
    protected void loadContent() throws Exception {
        // buildContactItems iterates the list directly, so getEmergencyContacts must not return
        // null; an empty list shows the empty view.
        List<ListItem> items = buildContactItems(client.getEmergencyContacts());
        showEmptyView(items.isEmpty());

        setContactAdapter(items);
    }

    @Override
    protected void readArguments(Bundle bundle) throws Exception {
        super.readArguments(bundle);

        // Unlike the client, the selected contact comes from saved state rather than the
        // arguments.
        client = SerializableBundleSerializer.getSerializable(bundle, ACClient.class);
        if (client == null) {
            throw new ACActivityMissingDataException(getString(R.string.error_patient_not_found));
        }
    }

    @Override
    protected void saveState(Bundle bundle) {
        super.saveState(bundle);
        SerializableBundleSerializer.putSerializable(selectedContact, bundle);
    }

    @Override
    protected void restoreState(Bundle bundle) throws Exception {
        super.restoreState(bundle);
        selectedContact = SerializableBundleSerializer.getSerializable(bundle, ACContact.class);
    }

    @Override
    protected void initViews(int layoutResId) throws Exception {
        super.initViews(layoutResId);
        listView = (ListView)findViewById(R.id.list_view);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 1001 matches the code used in onContactSelected; other codes go to the superclass, and a
        // denial leaves the call undone.
        if (requestCode != 1001) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onContactSelected(selectedContact); // Continue previous action
        }
    }

    @Override
    public void onContactSelected(ACContact contact) {
        // Stored before dialling so a later permission grant knows which contact to call.
        selectedContact = contact;
        try {
            ACIntentUtil.dialPhone(this, contact.phone);
        } catch (ACAndroidPermissionException e) {
            // Only the first reported permission is requested; the grant is handled in
            // onRequestPermissionsResult.
            requestPermission(e.getPermissions()[0], 1001);
        }
    }


    //<editor-fold desc="Helpers">

    private List<ListItem> buildContactItems(List<ACContact> contacts) {
        List<ListItem> items = new ArrayList<>();
        for (ACContact contact : contacts) {
            // Each row reports call taps back to this activity.
            items.add(new ACContactListItem(contact, ACContactsActivity.this));
        }
        return items;
    }

    //</editor-fold>

}
