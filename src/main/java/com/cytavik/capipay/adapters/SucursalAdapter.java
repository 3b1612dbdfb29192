/*
 * Lists Sucursal models in a RecyclerView with one sucursal_list_row per item, showing the nombre,
 * ciudad and direccion values as text. MyViewHolder looks up the views once per holder, and they
 * are refilled on each bind. The item count follows the size of the list passed to the
 * constructor, which the adapter keeps by reference.
 */
package com.cytavik.capipay.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytavik.capipay.R;
import com.cytavik.capipay.models.Sucursal;

import java.util.List;

public class SucursalAdapter extends RecyclerView.Adapter<SucursalAdapter.MyViewHolder> {

    private List<Sucursal> sucursalesList;
    Activity activity;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView nombre;
        public TextView ciudad;
        public TextView direccion;

        /**
         * Looks up the three text views once so that binding does no view search.
         */
        public MyViewHolder(View view) {
            super(view);
            nombre = (TextView) view.findViewById(R.id.nombre);
            ciudad = (TextView) view.findViewById(R.id.ciudad);
            direccion = (TextView) view.findViewById(R.id.direccion);
        }
    }

    public SucursalAdapter(List<Sucursal> sucursalesList, Activity activity) {
        this.sucursalesList = sucursalesList;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sucursal_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Each bind sets all three fields, so no text from a recycled row's previous item remains.
        Sucursal sucursal = sucursalesList.get(position);
        holder.nombre.setText(sucursal.getNombre());
        holder.ciudad.setText(sucursal.getCiudad());
        holder.direccion.setText(sucursal.getDireccion());
    }

    @Override
    public int getItemCount() {
        return sucursalesList.size();
    }
}
