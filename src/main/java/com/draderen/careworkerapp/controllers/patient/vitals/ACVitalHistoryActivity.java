/*
 * Shows a client's vital history for one group as either a chart or a list, and opens the capture
 * screen for that group. Both fragments come from the layout and get their data through this
 * activity, which implements their data-source interfaces. loadPage and loadVitals reconfigure one
 * shared VitalQuery and load into the caller's callback. setChartMode shows one fragment, hides
 * the other and rebuilds the menu so the show-list and show-chart items swap.
 */
package com.draderen.careworkerapp.controllers.patient.vitals;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException;
import com.draderen.careworkerapp.controllers.base.ACClientActivity;
import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.ACPermissionType;
import com.draderen.careworkerapp.data_legacy.model.vitals.ACVital;
import com.draderen.careworkerapp.data_legacy.model.vitals.ACVitalMetadata;
import com.draderen.careworkerapp.fragments.patient.vitals.ACVitalChartFragment;
import com.draderen.careworkerapp.fragments.patient.vitals.ACVitalListFragment;
import com.draderen.careworkerapp.fragments.patient.vitals.IACVitalChartDataSource;
import com.draderen.careworkerapp.fragments.patient.vitals.IACVitalListDataSource;
import com.draderen.core.data.serializers.SerializableBundleSerializer;

import java.util.Date;
import java.util.List;

import callback.ListCallback;

import adapter.VitalQueryBuilder;
import adapter.VitalQuery;
import app.infusion.VitalDisplay;
import app.services.ApplicationServices;

public class ACVitalHistoryActivity extends ACClientActivity
        implements IACVitalChartDataSource, IACVitalListDataSource
{
    /**
     * Key for the group name, read here and by the capture activity and its page adapter.
     */
    public final static String GROUP_NAME_EXTRA = ACVitalHistoryActivity.class.getSimpleName() + ".GroupNameExtra";

    /**
     * Static, so all instances share it and the chosen mode carries over to the next history
     * screen opened in the same process.
     */
    public static boolean isChartMode = true;

    private List<ACVitalMetadata> metadata;
    private String groupName;
    private ACClient client;
    private ACVitalChartFragment chartFragment;
    private ACVitalListFragment listFragment;
    private LinearLayout captureLayout;
    private VitalQuery vitalQuery;

    /**
     * Reuses this screen's own intent extras, which already hold the metadata list and the group
     * name, and adds the client, which the capture activity's readExtras requires.
     */
    private void startCaptureActivity()
    {
        Intent intent = new Intent(this, ACVitalCaptureActivity.class);
        Bundle extras = getIntent().getExtras();
        SerializableBundleSerializer.putSerializable(client, extras);
        intent.putExtras(extras);
        startActivity(intent);
    }

    @Override
    protected void populateViews()
            throws Exception
    {
        super.populateViews();

        setTitle(VitalDisplay.typeLabel(this, groupName));

        // The capture controls appear only for users with edit permission on vitals.
        boolean canEdit = sessionPresenter.getPermission(ACPermissionType.VITALS).edit();
        captureLayout.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        setChartMode(isChartMode);
    }

    @Override
    public void onDataUpdated(String updateType)
    {
        // Only "vital" updates reload the fragments; other update types are ignored.
        if ("vital".equals(updateType))
        {
            refresh();
        }
    }

    @Override
    protected void saveState(Bundle savedInstanceState)
    {
        super.saveState(savedInstanceState);

        SerializableBundleSerializer.putSerializable(client, savedInstanceState);
    }

    @Override
    public String getType()
    {
        return groupName;
    }

    /**
     * Each fragment gets its own committed transaction; invalidateOptionsMenu reruns
     * onCreateOptionsMenu so the toggle item matches the new mode.
     */
    protected void setChartMode(boolean mode)
    {
        isChartMode = mode;

        showFragment(chartFragment, mode);
        showFragment(listFragment, !mode);
        invalidateOptionsMenu();
    }

    @Override
    public void loadPage(int groupCount, int groupPage, ListCallback<ACVital> secondaryCallback)
    {
        // Clears the cache and sets every filter again, because the same query object also serves
        // loadVitals.
        vitalQuery.clearCache();
        vitalQuery.setClientId(client.getId())
                .setType(groupName)
                .setCount(groupCount)
                .limit(groupPage)
                .filterBy("date", false);
        vitalQuery.load(secondaryCallback);
    }

    protected void showFragment(Fragment f, boolean show)
    {
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();

        if (show)
        {
            tx.show(f);
        }
        else
        {
            tx.hide(f);
        }

        tx.commit();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_vital_history;
    }

    @Override
    protected void refresh()
    {
        super.refresh();

        // The hidden fragment reloads too, so switching mode shows current data.
        chartFragment.reload();
        listFragment.reload();
    }

    @Override
    public List<ACVitalMetadata> getMetadata()
    {
        return metadata;
    }

    @Override
    protected void readExtras(Bundle extras)
            throws Exception
    {
        super.readExtras(extras);

        metadata = SerializableBundleSerializer.getList(extras, ACVitalMetadata.class);
        client = SerializableBundleSerializer.getSerializable(extras, ACClient.class);
        if (extras != null)
        {
            groupName = extras.getString(GROUP_NAME_EXTRA, null);
        }

        if (client == null)
        {
            throw new ACActivityMissingDataException(getString(R.string.error_patient_not_found));
        }

        // Built only after the client check, because it needs the client id.
        vitalQuery = new VitalQueryBuilder(ApplicationServices.getServices(), getSessionContext(), client.getId());
        vitalQuery.setType(groupName);
    }

    @Override
    protected void restoreState(Bundle state)
            throws Exception
    {
        super.restoreState(state);
        // The client from saved state takes the place of the one read from the extras.
        client = SerializableBundleSerializer.getSerializable(state, ACClient.class);
    }

    public void onClickCapture(View v)
    {
        startCaptureActivity();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.inflateMenu(R.menu.menu_vital_history, menu);

        MenuItem showList = menu.findItem(R.id.action_show_list);
        MenuItem showChart = menu.findItem(R.id.action_show_chart);

        // Only the item that switches to the other mode shows: the list item in chart mode, the
        // chart item in list mode.
        showList.setVisible(isChartMode);
        showChart.setVisible(!isChartMode);

        setupMenu(menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_show_chart)
        {
            setChartMode(true);
            return true;
        }
        else if (id == R.id.action_show_list)
        {
            setChartMode(false);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void bindViews(int mode)
            throws Exception
    {
        super.bindViews(mode);

        // Both fragments are declared in the layout and found by id; setChartMode and refresh use
        // these references.
        chartFragment = (ACVitalChartFragment) getSupportFragmentManager().findFragmentById(R.id.vital_chart_fragment);
        listFragment = (ACVitalListFragment) getSupportFragmentManager().findFragmentById(R.id.vital_list_fragment);
        captureLayout = (LinearLayout) findViewById(R.id.vital_capture_layout);
    }

    @Override
    public void loadVitals(Date start, Date end, ListCallback<ACVital> query)
    {
        // Sets only client, type and date range on the shared query; the count, limit and filter
        // that loadPage sets are not set again here.
        vitalQuery.clearCache();
        vitalQuery.setClientId(client.getId())
                .setType(groupName)
                .setFromDate(start)
                .setToDate(end);
        vitalQuery.load(query);
    }
}
