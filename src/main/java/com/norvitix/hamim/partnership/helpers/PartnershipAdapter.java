/*
 * Binds each PartnershipModel to a list row that shows its logo, name, description and up to six
 * social or web buttons. onCreateViewHolder inflates a row, and the holder looks up its child
 * views once. onBindViewHolder fills those views for a position: it hides every button, then shows
 * and wires one button for each link whose type it recognises. Tapping a shown button sends an
 * ACTION_VIEW intent for that link's URL. setItems swaps in a whole new list and redraws every
 * row.
 */
package com.norvitix.hamim.partnership.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitix.hamim.R;
import com.norvitix.hamim.base.AppUtils;

import java.util.ArrayList;

public class PartnershipAdapter extends RecyclerView.Adapter<PartnershipAdapter.PartnershipViewHolder> {

    /**
     * The list is held by reference, not copied. getItemCount and onBindViewHolder read it
     * directly, so it must not be null.
     */
    private ArrayList<PartnershipModel> items;

    /**
     * Caches the row's child views so that binding a new position does not search the layout
     * again.
     */
    static class PartnershipViewHolder extends RecyclerView.ViewHolder {

        ImageView logo;
        TextView name;
        TextView description;
        LinearLayout telegramLink;
        LinearLayout twitterLink;
        LinearLayout instagramLink;
        LinearLayout facebookLink;
        LinearLayout websiteLink;
        LinearLayout youtubeLink;

        public PartnershipViewHolder(View view) {
            super(view);
            logo = view.findViewById(R.id.logo);
            name = view.findViewById(R.id.name);
            description = view.findViewById(R.id.description);
            telegramLink = view.findViewById(R.id.telegram);
            twitterLink = view.findViewById(R.id.twitter);
            instagramLink = view.findViewById(R.id.instagram);
            facebookLink = view.findViewById(R.id.fb);
            websiteLink = view.findViewById(R.id.www);
            youtubeLink = view.findViewById(R.id.youtube);
        }
    }

    public PartnershipAdapter(ArrayList<PartnershipModel> newItems) {
        items = newItems;
    }

    @Override
    public PartnershipAdapter.PartnershipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself. The parent is still
        // passed so that the row's layout params are resolved against it.
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.partnership_list_row, parent, false);
        return new PartnershipAdapter.PartnershipViewHolder(row);
    }

    @Override
    public void onBindViewHolder(PartnershipAdapter.PartnershipViewHolder holder, int position) {
        // This context comes from the row view. It is used for the resource lookups below and
        // later by the click listeners to start the link's activity.
        Context context = holder.itemView.getContext();
        PartnershipModel partnership = this.items.get(position);

        holder.name.setText(partnership.getName());
        // The model's icon and description are handed to AppUtils helpers that resolve them into a
        // drawable and a string through the row's context.
        holder.logo.setImageDrawable(AppUtils.getDrawable(context, partnership.getIcon()));

        holder.description.setText(AppUtils.getStringByName(context, partnership.getDescription()));

        // A recycled row may still show another partner's buttons, so all six are hidden first.
        for (View button : new View[] {holder.telegramLink, holder.twitterLink, holder.instagramLink,
                holder.facebookLink, holder.websiteLink, holder.youtubeLink}) {
            button.setVisibility(View.GONE);
        }

        // Each link shows the button for its type, and types outside the six cases are skipped. If
        // two links share a type, the later one's listener replaces the earlier one, because a
        // view keeps only one click listener. Example: links of type telegram and website show
        // those two buttons and leave the other four hidden.
        for (PartnershipModel.Link link: partnership.getLinks()) {
            switch (link.type) {
                case "telegram":
                    holder.telegramLink.setVisibility(View.VISIBLE);
                    holder.telegramLink.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener captures this iteration's link, so each button opens
                            // its own URL. The URL string is parsed when the button is tapped, not
                            // when the row is bound.
                            Intent browsingIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.url));
                            context.startActivity(browsingIntent);
                        }
                    });
                    break;
                case "twitter":
                    holder.twitterLink.setVisibility(View.VISIBLE);
                    holder.twitterLink.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent browsingIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.url));
                            context.startActivity(browsingIntent);
                        }
                    });
                    break;
                case "instagram":
                    holder.instagramLink.setVisibility(View.VISIBLE);
                    holder.instagramLink.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent browsingIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.url));
                            context.startActivity(browsingIntent);
                        }
                    });
                    break;
                case "facebook":
                    holder.facebookLink.setVisibility(View.VISIBLE);
                    holder.facebookLink.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent browsingIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.url));
                            context.startActivity(browsingIntent);
                        }
                    });
                    break;
                case "website":
                    holder.websiteLink.setVisibility(View.VISIBLE);
                    holder.websiteLink.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent browsingIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.url));
                            context.startActivity(browsingIntent);
                        }
                    });
                    break;
                case "youtube":
                    holder.youtubeLink.setVisibility(View.VISIBLE);
                    holder.youtubeLink.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent browsingIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.url));
                            context.startActivity(browsingIntent);
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * notifyDataSetChanged rebinds every row, because the new list may differ from the old one at
     * any position.
     */
    public void setItems(ArrayList<PartnershipModel> newItems) {
        items = newItems;
        notifyDataSetChanged();
    }
}
