/*
 * Shows Comercio models in a RecyclerView, one comercio_list_row per item with the name and a
 * network image. Each bind reads the model at the position and resolves its image path against the
 * URL_BASE string resource through the shared Volley ImageLoader from AppController. It falls back
 * to shop.jpg when the path is empty. The list is held by reference, so changes to it show only
 * after the owner notifies the adapter.
 */
package com.cytavik.capipay.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.cytavik.capipay.R;
import com.cytavik.capipay.helpers.AppController;
import com.cytavik.capipay.models.Comercio;

import java.util.List;

public class ComercioAdapter extends RecyclerView.Adapter<ComercioAdapter.MyViewHolder> {

    private List<Comercio> comerciosList;
    /**
     * Needed only for its resources when building image URLs.
     */
    Activity activity;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView nombre;
        public NetworkImageView imgNetWorkView;

        public MyViewHolder(View view) {
            super(view);
            nombre = (TextView) view.findViewById(R.id.name);
            imgNetWorkView = (NetworkImageView) view.findViewById(R.id.thumbnail);
        }
    }

    public ComercioAdapter(List<Comercio> comerciosList, Activity activity) {
        this.comerciosList = comerciosList;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout parameters, while attachToRoot stays false because
        // RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.comercio_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Comercio comercio = comerciosList.get(position);
        holder.nombre.setText(comercio.getNombre());

        // The empty default keeps the shop.jpg fallback if reading the image path throws.
        String imgUrl   = "";
        try {
            imgUrl   = comercio.getImageUrl();
        }
        catch (Exception e) {
        }
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        // Setting a URL in both branches replaces any image left on a recycled row; a path of
        // "x.png" yields URL_BASE + "/x.png".
        if (imgUrl.length()>0){
            imgUrl = activity.getResources().getString(R.string.URL_BASE)+ "/" + imgUrl;
            holder.imgNetWorkView.setImageUrl(imgUrl, imageLoader);
        }
        else{
            imgUrl = activity.getResources().getString(R.string.URL_BASE)+ "/shop.jpg";
            holder.imgNetWorkView.setImageUrl(imgUrl,imageLoader);
        }
    }

    @Override
    public int getItemCount() {
        return comerciosList.size();
    }

}
