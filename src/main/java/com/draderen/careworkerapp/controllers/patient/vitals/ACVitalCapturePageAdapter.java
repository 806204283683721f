/*
 * Supplies the capture pager with one page per vital metadata entry. Each page is a new
 * ACVitalCaptureFragment whose arguments carry the client, that page's metadata and the group
 * name. Its title is the display label of the metadata name.
 */
package com.draderen.careworkerapp.controllers.patient.vitals;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.infusion.VitalDisplay;

import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import com.draderen.careworkerapp.data_legacy.model.vitals.ACVitalMetadata;
import com.draderen.careworkerapp.fragments.patient.vitals.ACVitalCaptureFragment;
import com.draderen.core.data.serializers.SerializableBundleSerializer;

import java.util.List;

public class ACVitalCapturePageAdapter extends FragmentStatePagerAdapter
{
    private Context context;
    private List<ACVitalMetadata> metadataList;
    private ACClient client;
    private String groupName;

    public ACVitalCapturePageAdapter(Context context, FragmentManager fm, List<ACVitalMetadata> metadata, ACClient client,
            String groupName)
    {
        super(fm);
        this.context = context;
        this.metadataList = metadata;
        this.client = client;
        this.groupName = groupName;
    }

    /**
     * Built afresh on each call from the adapter's fields; index must lie within metadataList.
     */
    private Bundle createArguments(int index)
    {
        Bundle bundle = new Bundle();
        SerializableBundleSerializer.putSerializable(client, bundle);
        SerializableBundleSerializer.putSerializable(metadataList.get(index), bundle);
        bundle.putString(ACVitalHistoryActivity.GROUP_NAME_EXTRA, groupName);
        return bundle;
    }

    @Override
    public ACVitalCaptureFragment getItem(int position)
    {
        // Everything a page needs goes into its arguments, so the fragment can be rebuilt from
        // them alone.
        ACVitalCaptureFragment frag = new ACVitalCaptureFragment();
        Bundle args = createArguments(position);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public int getCount()
    {
        // The page count, which the capture activity's menu uses to choose between Next and
        // Submit.
        return metadataList.size();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        ACVitalMetadata metadata = metadataList.get(position);
        return VitalDisplay.typeLabel(context, metadata.getName());
    }
}
