/*
 * Binds three lists that must line up by index (names, numbers and decoded bitmaps) into
 * my_data_row rows. Tapping a row hands the contact to InstantCallActivity through its static
 * fromRecyclerAdapter, taking the image string from FakeContactsActivity.imagesAL at the same
 * position, then starts that screen and finishes the host. Edit hands the name and number to
 * AddUpdateFakeContactsActivity through its static fields before starting it. Because getItemCount
 * uses images, names and numbers must hold at least as many entries as images.
 */
package com.ka.funny.prankcaller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ka.funny.prankcaller.ui.FakeContactsActivity;
import com.ka.funny.prankcaller.ui.InstantCallActivity;

import java.util.ArrayList;

/**
 * Rows of FakeContactsActivity's list. Tapping a row calls that contact; its Edit button opens the
 * update screen.
 */
public class MyDataAdapter extends RecyclerView.Adapter<MyDataAdapter.ViewHolder> {
    private final Activity activity;
    private final ArrayList<String> names;
    private final ArrayList<String> numbers;
    private final ArrayList<Bitmap> images;

    /**
     * The lists are kept by reference, not copied, so the caller's later changes show up on the
     * next bind.
     */
    public MyDataAdapter(Activity activity, ArrayList<String> names, ArrayList<String> numbers, ArrayList<Bitmap> images) {
        this.activity = activity;
        this.names = names;
        this.numbers = numbers;
        this.images = images;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView number;
        final View edit;

        ViewHolder(View row) {
            super(row);
            image = row.findViewById(R.id.row_image);
            name = row.findViewById(R.id.row_name);
            number = row.findViewById(R.id.row_number);
            edit = row.findViewById(R.id.row_edit);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_data_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final String name = names.get(position);
        final String number = numbers.get(position);
        holder.name.setText(name);
        holder.number.setText(number);
        // A null bitmap means the contact's image could not be decoded, so the user drawable is
        // shown instead.
        if (images.get(position) != null) {
            holder.image.setImageBitmap(images.get(position));
        } else {
            holder.image.setImageResource(R.drawable.user);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This reads a separate static list at the bound position, so imagesAL must stay
                // aligned with the adapter's lists.
                String image = FakeContactsActivity.imagesAL.get(position);
                if (image == null) {
                    // When there is no stored image, a resource URI for the user drawable is
                    // passed instead, so the call screen never receives null.
                    image = "android.resource://" + activity.getPackageName() + "/drawable/user";
                }
                InstantCallActivity.fromRecyclerAdapter("FromRecyclerAdapter", image, name, number);
                activity.startActivity(new Intent(activity, InstantCallActivity.class));
                // The list is finished, so back from the call screen doesn't return to it.
                activity.finish();
            }
        });
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These statics are the only way the contact reaches the next screen, so they are
                // set before it starts.
                AddUpdateFakeContactsActivity.updateFakeContact = true;
                AddUpdateFakeContactsActivity.nameFakeAct = name;
                AddUpdateFakeContactsActivity.numberFakeAct = number;
                activity.startActivity(new Intent(activity, AddUpdateFakeContactsActivity.class));
                activity.finish();
            }
        });
    }

    /**
     * The bitmap of a row is added last, so only rows whose image is decoded are counted.
     */
    @Override
    public int getItemCount() {
        return images.size();
    }
}
