/*
 * Shows a checklist dialog body of land records for one of two prompt modes, BLC or BLR. The user
 * narrows the list with a road radio group, picks white-list or black-list mode, and ticks rows;
 * ticked codes are written straight into the shared AppSettings prompt tags. Records are read once
 * from a raw resource (decrypt, decompress, Gson) on the first reload and then cached. Every mode,
 * road or list-mode change rebuilds the items and binds a fresh adapter through refreshView and
 * reloadItems. Callers must call setMode before anything shows, since mode starts null and
 * filterItems keeps no record until it is BLC or BLR.
 */
package app.alert.land.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import app.common.AppSettings;
import app.common.AppUtils;
import app.alert.model.ItemCode;
import app.alert.model.PointInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tw.com.alrivia.outpack.R;

public class LandChecklistView extends LinearLayout
{
    /**
     * Display state for one row, built from one record in filterItems; selected is recomputed from
     * the tags on every rebuild and toggled in place by the row checkbox.
     */
    public static class LandItem
    {
        public String id;
        public String code;
        public String altCode;
        public String name;
        public boolean selected;
        public int distanceKm;
        public String url;
        public String roadKind;

        /**
         * selected always starts false here, and filterItems sets it right after construction.
         */
        public LandItem(String id, String code, String altCode, String name, int km, String url, String kind)
        {
            this.id = id;
            this.code = code;
            this.altCode = altCode;
            this.name = name;
            this.distanceKm = km;
            this.url = url;
            this.roadKind = kind;
            selected = false;
        }
    }

    /**
     * Inflates the layout into this view and wires the listeners. The whole body sits in a try
     * whose catch swallows errors, so a missing view id leaves later fields null. The first
     * adapter wraps the still-empty items list, so nothing is listed until setMode triggers a
     * reload.
     */
    public LandChecklistView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        try
        {
            this.context = context;
            inflater = (LayoutInflater)this.context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
            // Passing this as the root attaches the inflated children to this LinearLayout, which
            // is why the findViewById calls below, made on this view, can find them.
            inflater.inflate(R.layout.layout_setting_land_checklist, this);

            ImageButton closeButton = (ImageButton) findViewById(R.id.btnLandAlertSettingDlgExit);
            closeButton.setOnClickListener(new OnClickListener()
            {
                public void onClick(View view)
                {
                    // dialog is set only by setDialog, so without that call the close button does
                    // nothing.
                    if (dialog != null)
                    {
                        dialog.dismiss();
                    }
                }
            });

            radioF010 = (RadioButton) findViewById(R.id.rdoRoadF010);
            radioF020 = (RadioButton) findViewById(R.id.rdoRoadF020);
            radioF030 = (RadioButton) findViewById(R.id.rdoRoadF030);
            radioF040 = (RadioButton) findViewById(R.id.rdoRoadF040);
            radioF050 = (RadioButton) findViewById(R.id.rdoRoadF050);
            radioF060 = (RadioButton) findViewById(R.id.rdoRoadF060);
            radioF080 = (RadioButton) findViewById(R.id.rdoRoadF080);
            radioF100 = (RadioButton) findViewById(R.id.rdoRoadF100);

            radioWhiteList = (RadioButton) findViewById(R.id.rdoWhiteList);
            radioBlackList = (RadioButton) findViewById(R.id.rdoBlackList);

            descriptionText = (TextView) findViewById(R.id.txtChkListModeDescript);

            radioWhiteList.setOnClickListener(new OnClickListener()
            {
                public void onClick(View v)
                {
                    // Switching to white-list mode stores listMode 0 and empties the current
                    // mode's tags, so every tick is lost and the rebuilt list shows no row
                    // selected.
                    descriptionText.setText(whiteListModeText);

                    if (mode == ItemCode.BLC)
                    {
                        AppSettings.landPromptBlc.tags.clear();
                        AppSettings.landPromptBlc.listMode = 0;
                    }
                    else if (mode == ItemCode.BLR)
                    {
                        AppSettings.landPromptBlr.tags.clear();
                        AppSettings.landPromptBlr.listMode = 0;
                    }

                    // refreshView reassigns the adapter field, so the notify on the next line
                    // reaches the new adapter, not the one bound before the click.
                    refreshView(LandChecklistView.this);
                    adapter.notifyDataSetChanged();
                }
            });

            radioBlackList.setOnClickListener(new OnClickListener()
            {
                public void onClick(View v)
                {
                    // Black-list mode is stored as listMode 1; as with the white-list button, the
                    // current mode's tags are cleared first.
                    descriptionText.setText(blackListModeText);

                    if (mode == ItemCode.BLC)
                    {
                        AppSettings.landPromptBlc.tags.clear();
                        AppSettings.landPromptBlc.listMode = 1;
                    }
                    else if (mode == ItemCode.BLR)
                    {
                        AppSettings.landPromptBlr.tags.clear();
                        AppSettings.landPromptBlr.listMode = 1;
                    }

                    refreshView(LandChecklistView.this);
                    adapter.notifyDataSetChanged();
                }
            });

            RadioGroup radgpRoadList = ((RadioGroup) findViewById(R.id.rdogpRoadSelect));
            // Any change in the road selection rebuilds the list from the cached records, without
            // rereading the resource.
            radgpRoadList.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {
                public void onCheckedChanged(RadioGroup group, int checkedId)
                {
                    refreshView(LandChecklistView.this);
                    adapter.notifyDataSetChanged();
                }
            });

            recyclerView = (RecyclerView) findViewById(R.id.rcyLand);
            // Bound to the items field, which is still empty at this point.
            adapter = new LandAdapter(items);
            layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

            DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(getContext(),
                    DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(
                getResources().getDrawable(R.drawable.my_divider));

            recyclerView.addItemDecoration(dividerItemDecoration);
        }
        catch (Exception ignored)
        {
        }
    }


    // Reads the encrypted, compressed land records from the raw resource.
    private void loadRecords()
    {
        try
        {
            // The whole resource is read with one read into a buffer sized by available(). The
            // bytes become a string, are decrypted with AppSettings.dataKey, are then
            // Base64-decompressed, and finally parsed by Gson into a PointInfo array. Any
            // exception is swallowed and leaves records as the empty array, so the next
            // reloadItems tries again.
            InputStream inputStream = context.getResources().openRawResource(R.raw.land_a);
            byte[] buffer = new byte[inputStream.available()];
            int bytesRead = inputStream.read(buffer);
            inputStream.close();

            // A read of zero bytes skips decoding entirely, and records stays empty.
            if (bytesRead > 0)
            {
                String target = new String(buffer);
                String text = AppUtils.aesDecrypt(target, AppSettings.dataKey);

                if (text.length() > 0)
                {
                    String decompress = AppUtils.decompressBase64(text);
                    if (decompress != null && decompress.length() > 0)
                    {
                        // records is replaced only by a non-empty decompressed result; an empty
                        // decrypt or decompress result leaves the earlier value.
                        records = new Gson().fromJson(decompress, PointInfo[].class);
                    }
                }
            }
        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * Builds a new item list and a new adapter each time instead of notifying the old adapter.
     * Because the items field is replaced, the list that setMode cleared is dropped.
     */
    private void reloadItems()
    {
        try
        {
            // records starts as an empty array, so a length of zero marks "not loaded yet" and
            // loading happens at most once per successful load.
            if (records.length == 0)
            {
                loadRecords();
            }

            items = filterItems();
            adapter = new LandAdapter(items);
            recyclerView.setAdapter(adapter);
        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * Each record passes through three stages: the mode flag check, then the road check against
     * the checked radio, and finally building a LandItem whose selected state comes from the tags.
     * For example, in BLR mode a record with f 3, g "F" and h "020" is kept while radioF020 is
     * checked and dropped while radioF030 is checked.
     */
    private List<LandItem> filterItems()
    {
        List<LandItem> result = new ArrayList<>();
        try
        {
            if (records == null) return result;
            if (records.length == 0) return result;

            for (int r = 0; r < records.length; r++)
            {
                boolean display = false;

                // f is a flag set: 1 for BLC, 2 for BLR, 3 for both
                if (mode == ItemCode.BLC)
                {
                    display = ((records[r].f == 1 || records[r].f == 3));
                }
                else if (mode == ItemCode.BLR)
                {
                    display = ((records[r].f == 2 || records[r].f == 3));
                }

                if (display)
                {
                    // The first checked button in this order decides the match. If none of the
                    // eight is checked, every record that passed the mode check is kept.
                    if (radioF010.isChecked())
                    {
                        display = records[r].g.equals("F") && records[r].h.equals("010");
                    }
                    else if (radioF020.isChecked())
                    {
                        display = records[r].g.equals("F") && records[r].h.equals("020");
                    }
                    else if (radioF030.isChecked())
                    {
                        display = records[r].g.equals("F") && records[r].h.equals("030");
                    }
                    else if (radioF040.isChecked())
                    {
                        display = records[r].g.equals("F") && records[r].h.equals("040");
                    }
                    else if (radioF050.isChecked())
                    {
                        display = records[r].g.equals("F") && records[r].h.equals("050");
                    }
                    else if (radioF060.isChecked())
                    {
                        display = records[r].g.equals("F") && records[r].h.equals("060");
                    }
                    else if (radioF080.isChecked())
                    {
                        display = records[r].g.equals("F") && records[r].h.equals("080");
                    }
                    else if (radioF100.isChecked())
                    {
                        display = records[r].g.equals("F") && records[r].h.equals("100");
                    }
                }

                if (display)
                {
                    // Fields a, b, c, d, e, k and l go, in that order, into id, code, altCode,
                    // name, distanceKm, url and roadKind.
                    LandItem item = new LandItem(records[r].a, records[r].b,
                        records[r].c, records[r].d, records[r].e, records[r].k, records[r].l);

                    if (mode == ItemCode.BLC)
                    {
                        // A row counts as selected when either its code or its altCode is in the
                        // tag list, so a tag stored under either code ticks the row.
                        item.selected = AppSettings.landPromptBlc.tags.contains(records[r].b) || AppSettings.landPromptBlc.tags.contains(records[r].c);
                    }
                    else if (mode == ItemCode.BLR)
                    {
                        item.selected = AppSettings.landPromptBlr.tags.contains(records[r].b) || AppSettings.landPromptBlr.tags.contains(records[r].c);
                    }

                    result.add(item);
                }
            }
        }
        catch (Exception ignored)
        {
        }
        // If an exception stops the loop, the rows added before the failure are still returned.
        return result;
    }

    /**
     * Static wrapper that lets the anonymous listeners trigger a reload on the outer view.
     */
    public static void refreshView(LandChecklistView sender)
    {
        sender.reloadItems();
    }

    /**
     * Stores the mode, clears the current list, then sets the title and the list-mode radio from
     * the stored listMode (0 means white list, any other value black list) and reloads. setChecked
     * does not fire the radios' OnClickListeners, so restoring the radio here does not clear the
     * tags the way a user click does.
     */
    public void setMode(ItemCode newMode)
    {
        mode = newMode;
        // This is the list the current adapter holds, so a mode other than BLC or BLR ends with an
        // empty list after the notify below.
        items.clear();

        try
        {
            TextView titleText = (TextView) findViewById(R.id.txtLandChkSettingDlgTitle);

            if (newMode == ItemCode.BLC)
            {
                titleText.setText(blcTitle);
                if (AppSettings.landPromptBlc.listMode == 0)
                {
                    radioWhiteList.setChecked(true);
                    descriptionText.setText(whiteListModeText);
                }
                else
                {
                    radioBlackList.setChecked(true);
                    descriptionText.setText(blackListModeText);
                }
                reloadItems();
            }
            else if (newMode == ItemCode.BLR)
            {
                titleText.setText(blrTitle);
                if (AppSettings.landPromptBlr.listMode == 0)
                {
                    radioWhiteList.setChecked(true);
                    descriptionText.setText(whiteListModeText);
                }
                else
                {
                    radioBlackList.setChecked(true);
                    descriptionText.setText(blackListModeText);
                }
                reloadItems();
            }
        }
        catch (Exception ignored)
        {
        }
        finally
        {
            // Runs even after an exception or an unsupported mode, so the adapter always redraws
            // whatever list it now holds.
            if (recyclerView != null)
            {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Keeps the host dialog so the close button can dismiss it.
     */
    public void setDialog(Dialog dialog)
    {
        try
        {
            this.dialog = dialog;
        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * A non-static inner class, so its binding and listeners read the outer mode, adapter and
     * context fields directly.
     */
    public class LandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        private List<LandItem> items;

        public LandAdapter(List<LandItem> items)
        {
            this.items = items;
        }

        public List<LandItem> getItems()
        {
            return items;
        }

        @Override
        public int getItemCount()
        {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position)
        {
            // After this check, bind fills in the name and the distance (e.g. 25 becomes "25K"),
            // then sets the check state and paints the row LightGold when selected, Transparent
            // otherwise.
            if (viewHolder == null) return;
            try
            {
                LandItem item = items.get(position);
                ((LandViewHolder) viewHolder).nameText.setText(item.name);
                ((LandViewHolder) viewHolder).distanceText.setText(String.format(Locale.TAIWAN,"%dK", item.distanceKm));
                ((LandViewHolder) viewHolder).checkBox.setChecked(item.selected);

                if (item.selected)
                {
                    ((LandViewHolder) viewHolder).rowLayout.setBackgroundColor(getResources().getColor(R.color.LightGold));
                }
                else
                {
                    ((LandViewHolder) viewHolder).rowLayout.setBackgroundColor(getResources().getColor(R.color.Transparent));
                }
            }
            catch (Exception ignored)
            {
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Row views are inflated with attachToRoot false because the RecyclerView adds them
            // itself.
            View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_set_land_chklist, parent, false);
            return new LandViewHolder(view);
        }

        public class LandViewHolder extends RecyclerView.ViewHolder
        {
            public TextView nameText;
            public TextView distanceText;
            public CheckBox checkBox;
            public ImageButton mapButton;
            public LinearLayout rowLayout;

            public LandViewHolder(View view)
            {
                super(view);
                rowLayout = view.findViewById(R.id.linerLandItem);
                nameText = view.findViewById(R.id.txtLandName);
                distanceText = view.findViewById(R.id.txtLandKM);
                mapButton = view.findViewById(R.id.btnShowMap);
                checkBox = view.findViewById(R.id.chkSelect);
                checkBox.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        try
                        {
                            // NO_POSITION comes back while the row is not bound to an adapter
                            // position, for example during a rebuild; the click is then ignored.
                            int index = getBindingAdapterPosition();
                            if (index == RecyclerView.NO_POSITION) return;
                            // Goes through the outer adapter field rather than this adapter
                            // instance; the two always match, because every place that sets the
                            // field also binds it to the RecyclerView.
                            adapter.getItems().get(index).selected = !adapter.getItems().get(index).selected;
                            {
                                boolean selected = adapter.getItems().get(index).selected;
                                String code = adapter.getItems().get(index).code;
                                String altCode = adapter.getItems().get(index).altCode;

                                if (selected)
                                {
                                    if (mode == ItemCode.BLC)
                                    {
                                        // When ticking, empty codes are skipped and contains
                                        // checks keep the tag list free of duplicates, so ticking
                                        // two rows that share a code stores it once.
                                        if (code.length() > 0 && !AppSettings.landPromptBlc.tags.contains(code)) AppSettings.landPromptBlc.tags.add(code);
                                        if (altCode.length() > 0 && !AppSettings.landPromptBlc.tags.contains(altCode)) AppSettings.landPromptBlc.tags.add(altCode);
                                    }
                                    else if (mode == ItemCode.BLR)
                                    {
                                        if (code.length() > 0 && !AppSettings.landPromptBlr.tags.contains(code)) AppSettings.landPromptBlr.tags.add(code);
                                        if (altCode.length() > 0 && !AppSettings.landPromptBlr.tags.contains(altCode)) AppSettings.landPromptBlr.tags.add(altCode);
                                    }
                                }
                                else
                                {
                                    if (mode == ItemCode.BLC)
                                    {
                                        // When unticking, both codes are removed, even though
                                        // another still-ticked row may share one of them.
                                        AppSettings.landPromptBlc.tags.remove(code);
                                        AppSettings.landPromptBlc.tags.remove(altCode);
                                    }
                                    else if (mode == ItemCode.BLR)
                                    {
                                        AppSettings.landPromptBlr.tags.remove(code);
                                        AppSettings.landPromptBlr.tags.remove(altCode);
                                    }
                                }
                            }
                            // A full rebind, so the background colour of the toggled row follows
                            // its new selected state.
                            notifyDataSetChanged();
                        }
                        catch (Exception ignored)
                        {
                        }
                    }
                });

                mapButton.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        int index = getBindingAdapterPosition();
                        if (index == RecyclerView.NO_POSITION) return;
                        try
                        {
                            // An empty url opens nothing. Otherwise externalLaunch is set before
                            // the view intent starts, and it is reset to false if building or
                            // starting the intent throws.
                            String url = adapter.getItems().get(index).url;

                            if (url.length() > 0)
                            {
                                AppSettings.externalLaunch = true;
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                context.startActivity(intent);
                            }
                        }
                        catch (Exception ex)
                        {
                            AppSettings.externalLaunch = false;
                        }
                    }
                });
            }
        }
    }

    /**
     * Null until setDialog is called.
     */
    public Dialog dialog;
    public Context context;
    public LayoutInflater inflater;

    public RecyclerView recyclerView;
    public LandAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Replaced on every reloadItems and cleared in place by setMode.
     */
    public List<LandItem> items = new ArrayList<>();

    public RadioButton radioF010;
    public RadioButton radioF020;
    public RadioButton radioF030;
    public RadioButton radioF040;
    public RadioButton radioF050;
    public RadioButton radioF060;
    public RadioButton radioF080;
    public RadioButton radioF100;
    public TextView descriptionText;
    public RadioButton radioWhiteList;
    public RadioButton radioBlackList;

    /**
     * An empty array marks records as not yet loaded, for reloadItems.
     */
    public PointInfo[] records = new PointInfo[0];



    public String whiteListModeText, blackListModeText;
    public String blcTitle;
    public String blrTitle;
    /**
     * Null until setMode, which makes filterItems keep no record.
     */
    public ItemCode mode;

    {
        // An instance initializer runs before the constructor body, so these four texts are ready
        // before any listener or setMode uses them.
        whiteListModeText = AppUtils.desDecrypt("3eZnGHgL+QC6UVxgKnODUHa4gHMDz1iDVpr2va6CSRGSwfvS3MnmvQlmH77bB9VuJ+eSBNxAYpY=");
        blackListModeText = AppUtils.desDecrypt("TI4VeuhYoRWn/xWnvqzjFmnYNttfe23zTfu3bXtPy6efnU/XUfjcFU1PZu7e77aAOvu4vWvQi+Ro2vP07PYWyw==");
        blcTitle = AppUtils.desDecrypt("MidCo23GXFkM9Yyt0VR6a7Vji6qy8Cij");
        blrTitle = AppUtils.desDecrypt("gG8mmeqqA8eFqWqRHMR/wbVji6qy8Cij");
    }
}
