/*
 * Turns a list of SideMenu entries into list rows, each with a title, an icon, an arrow and a
 * block of sub-rows that can be shown or hidden. getView builds a new row and ViewHolder when no
 * recycled view fits the position. For positions 1 to 3 it adds fixed sub-rows, whose clicks close
 * MainActivity.drawer and start an activity. On every call it applies the entry's expanded state.
 * The ViewHolder is kept as the row's tag and records the position it was built for, which decides
 * whether a recycled view can be reused. Entries are read straight from sideMenu, so a changed
 * expanded flag appears only when getView runs again for that row.
 */
package com.cs.createtime.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.createtime.Activity.LeaveInboxActivity;
import com.cs.createtime.Activity.LeaveRequestActivity;
import com.cs.createtime.Activity.MainActivity;
import com.cs.createtime.Activity.ObjectionApplicationActivity;
import com.cs.createtime.Activity.ObjectionInboxActivity;
import com.cs.createtime.Activity.ReportsActivity;
import com.cs.createtime.Models.SideMenu;
import com.cs.createtime.R;

import java.util.ArrayList;

public class SideMenuAdapter extends ArrayAdapter<SideMenu> {

    /**
     * getView casts this to Activity to get a LayoutInflater, so the adapter must be built with an
     * Activity context; it also starts the activities behind the sub-rows.
     */
    Context context;
    /**
     * Layout inflated for each top-level row; it must contain the menu_title, sub_menu,
     * menu_image, arrow and menu_item_layout views that getView looks up.
     */
    int layoutResourceId;

    /**
     * The same list handed to the ArrayAdapter superclass; getView indexes it by position to read
     * each entry's name, image, clickable flag and expanded flag.
     */
    ArrayList<SideMenu> sideMenu;

    public SideMenuAdapter(Context context, int layoutResourceId, ArrayList<SideMenu> sideMenu) {
        super(context, layoutResourceId, sideMenu);
        this.context = context;
        this.sideMenu = sideMenu;
        this.layoutResourceId = layoutResourceId;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
        ViewHolder viewHolder;
        View view = convertView;

        // Sub-menu rows and arrow visibility are set only when a new view is inflated, so a
        // recycled view is reused only for the position it was built for; arrow rotation,
        // sub-menu visibility, title and icon are set again below.
        if (view == null || ((SideMenuAdapter.ViewHolder) view.getTag()).position != position) {
            view = layoutInflater.inflate(layoutResourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.position = position;
            viewHolder.textTitle = (TextView) view.findViewById(R.id.menu_title);
            viewHolder.subMenu = (LinearLayout) view.findViewById(R.id.sub_menu);
            viewHolder.menuImage = (ImageView) view.findViewById(R.id.menu_image);
            viewHolder.arrow = (ImageView) view.findViewById(R.id.arrow);
            viewHolder.menuItemLayout = (LinearLayout) view.findViewById(R.id.menu_item_layout);

            // When isClickable() is true the arrow is hidden but still takes up space (INVISIBLE,
            // not GONE), and no sub-rows are added.
            if (sideMenu.get(position).isClickable()) {
                viewHolder.arrow.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.arrow.setVisibility(View.VISIBLE);
                // Only positions 1, 2 and 3 get sub-rows. Any other position with isClickable()
                // false shows an arrow over an empty sub-menu.
                if (position == 1) {

                    Intent intent;

                    for (int i = 0; i < 3; i++) {
                        // Each sub-row reuses the list_side_menu layout, and only its menu_title
                        // is filled in and made clickable; with a null parent, the root's layout_*
                        // attributes are not applied when inflating.
                        final View row = layoutInflater.inflate(R.layout.list_side_menu, null);

                        TextView textView = (TextView) row.findViewById(R.id.menu_title);

                        // The blank Intent is always replaced, because i runs from 0 to 2 and each
                        // of those values has its own branch.
                        intent = new Intent();

                        if (i == 0) {
                            textView.setText("Request");
                            intent = new Intent(context, ObjectionApplicationActivity.class);
                        } else if (i == 1) {
                            textView.setText("Inbox");
                            intent = new Intent(context, ObjectionInboxActivity.class);
                        } else if (i == 2) {
                            textView.setText("Report");
                            intent = new Intent(context, ReportsActivity.class);
                            // ReportsActivity is the target of several links, and this REPORT_TYPE
                            // value of Objection is what sets this intent apart from the other
                            // ReportsActivity links.
                            intent.putExtra("REPORT_TYPE", "Objection");
                        }

                        // intent is reassigned on each pass, so it is not effectively final; a
                        // final copy is needed for the anonymous listener to capture it.
                        final Intent finalIntent = intent;

                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // MainActivity.drawer is a static field, so it must already be set
                                // when a sub-row is tapped; the drawer is closed before the new
                                // activity starts.
                                MainActivity.drawer.closeDrawer(Gravity.START);
                                context.startActivity(finalIntent);

                            }
                        });

                        viewHolder.subMenu.addView(row);
                    }

                } else if (position == 2) {

                    // Uses the same pattern as position 1, but with the leave request and leave
                    // inbox activities and Leave as the report type.
                    Intent intent;

                    for (int i = 0; i < 3; i++) {
                        final View row = layoutInflater.inflate(R.layout.list_side_menu, null);

                        TextView textView = (TextView) row.findViewById(R.id.menu_title);

                        intent = new Intent();

                        if (i == 0) {
                            textView.setText("Request");
                            intent = new Intent(context, LeaveRequestActivity.class);
                        } else if (i == 1) {
                            textView.setText("Inbox");
                            intent = new Intent(context, LeaveInboxActivity.class);
                        } else if (i == 2) {
                            textView.setText("Report");
                            intent = new Intent(context, ReportsActivity.class);
                            // Leave is the only thing that sets this report link apart from the
                            // Objection one under position 1.
                            intent.putExtra("REPORT_TYPE", "Leave");
                        }

                        final Intent finalIntent = intent;

                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MainActivity.drawer.closeDrawer(Gravity.START);
                                context.startActivity(finalIntent);

                            }
                        });

                        viewHolder.subMenu.addView(row);
                    }

                }else if (position==3){
                    Intent intent;

                    // Makes four passes, one per report link. All four target ReportsActivity and
                    // differ only in title and REPORT_TYPE; for example, i == 2 shows Absent/Late
                    // and sends Absent.
                    for (int i=0;i<4;i++){

                        final View row= layoutInflater.inflate(R.layout.list_side_menu,null);

                        TextView textView=(TextView)row.findViewById(R.id.menu_title);

                        intent = new Intent();

                        if (i==0){
                            textView.setText("Daily");
                            intent = new Intent(context, ReportsActivity.class);
                            intent.putExtra("REPORT_TYPE","Daily");
                        }else if (i==1){
                            textView.setText("Monthly");
                            intent = new Intent(context, ReportsActivity.class);
                            intent.putExtra("REPORT_TYPE","Monthly");
                        }
                        else if (i==2){
                            textView.setText("Absent/Late");
                            intent = new Intent(context, ReportsActivity.class);
                            intent.putExtra("REPORT_TYPE","Absent");
                        }
                        else if (i==3){
                            textView.setText("App Check In Out");
                            intent = new Intent(context, ReportsActivity.class);
                            intent.putExtra("REPORT_TYPE","AppCheckIn");
                        }

                        final Intent finalIntent = intent;

                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MainActivity.drawer.closeDrawer(Gravity.START);
                                context.startActivity(finalIntent);

                            }
                        });

                        viewHolder.subMenu.addView(row);
                    }
                }
            }

            viewHolder.textTitle.setText(sideMenu.get(position).getName());
            // getImage() must return a drawable resource ID, which Resources turns into the
            // Drawable shown.
            viewHolder.menuImage.setImageDrawable(context.getResources()
                    .getDrawable(sideMenu.get(position).getImage()));

            // The holder is stored on the view, and the else branch reads it back when
            // convertView was built for this position.
            view.setTag(viewHolder);
        } else {
            // Reached only when convertView exists and its holder's position equals the requested
            // one, so the sub-rows it already holds belong to this entry.
            viewHolder = (SideMenuAdapter.ViewHolder) view.getTag();
        }
        // isExpanded() is the expanded state. Collapsed turns the arrow to 270 degrees and
        // removes the sub-menu from layout. Expanded puts the arrow back to 0 degrees and
        // shows the sub-menu.
        if (!sideMenu.get(position).isExpanded()) {
            viewHolder.arrow.setRotation(270);
            viewHolder.subMenu.setVisibility(View.GONE);
        } else {
            viewHolder.arrow.setRotation(0);
            viewHolder.subMenu.setVisibility(View.VISIBLE);
        }
        // Runs on both the new-view and reuse paths, so the row always shows the entry's current
        // name and icon.
        viewHolder.textTitle.setText(sideMenu.get(position).getName());
        viewHolder.menuImage.setImageDrawable(context.getResources()
                .getDrawable(sideMenu.get(position).getImage()));

        return view;
    }


    /**
     * Caches a row's child views so a reused row skips findViewById; position records which list
     * position the row's sub-rows were built for.
     */
    static class ViewHolder {
        int position;
        LinearLayout subMenu;
        TextView textTitle;
        LinearLayout menuItemLayout;
        ImageView menuImage;
        ImageView arrow;
    }

}
