/*
 * Adapter that inflates an item_tag row for each TagItem in tagList. Each holder wraps the
 * inflated view without keeping a reference to the tag_text view.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.serach;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldevan.faceswap.ai.art.avatar.generator.R;

import java.util.List;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {

  private List<TagItem> tagList;

  public interface OnTagClickListener {
  }

  @NonNull @Override public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag, parent, false);
    TagViewHolder holder = new TagViewHolder(view);
    TextView tagText = view.findViewById(R.id.tag_text);
    return holder;
  }

  @Override public int getItemCount() {
    // A null tagList counts as an empty list.
    return tagList == null ? 0 : tagList.size();
  }

  @Override public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
    // RecyclerView passes only positions from 0 to getItemCount() minus 1, so a null tagList is
    // never indexed here.
    TagItem item = tagList.get(position);
  }

  public static class TagViewHolder extends RecyclerView.ViewHolder {
    public TagViewHolder(@NonNull View itemView) {
      super(itemView);
    }
  }
}
