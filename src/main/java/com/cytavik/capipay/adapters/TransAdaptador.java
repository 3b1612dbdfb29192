/*
 * Renders Transaccion records as transaccion_list_row rows, showing fecha, concepto, sucursal and
 * a valor formatted with Utils.formatMoneda followed by the unidad. The sign of the valor picks
 * the style: negative amounts get red text and the moneyred icon, and all others get black text
 * and the money icon. The list is kept by reference, so HomeDetailsTransFragment adds items to it
 * and then calls notifyDataSetChanged.
 */
package com.cytavik.capipay.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavik.capipay.R;
import com.cytavik.capipay.helpers.Utils;
import com.cytavik.capipay.models.Transaccion;

import java.util.List;

public class TransAdaptador extends RecyclerView.Adapter<TransAdaptador.ViewHolder> {

    /**
     * Supplies the resources from which the two icons are loaded.
     */
    private final Context contexto;
    private List<Transaccion> transList;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView fecha;
        public TextView valor;
        public TextView concepto;
        public TextView sucursal;
        public ImageView thumbnail;

        public ViewHolder(View v) {
            super(v);
            fecha = (TextView) v.findViewById(R.id.fecha);
            valor = (TextView) v.findViewById(R.id.valor);
            concepto = (TextView) v.findViewById(R.id.concepto);
            sucursal = (TextView) v.findViewById(R.id.sucursal);
            thumbnail = (ImageView)v.findViewById(R.id.thumbnail);
        }
    }

    public TransAdaptador(Context contexto, List<Transaccion> transList) {
        this.contexto = contexto;
        this.transList = transList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaccion_list_row,parent, false);
        return new ViewHolder(v);
    }

    /**
     * Replace the contents of a view (invoked by the layout manager)
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Transaccion trans = transList.get(i);

        viewHolder.fecha.setText(String.valueOf(trans.fecha));
        viewHolder.concepto.setText(String.valueOf(trans.concepto));
        viewHolder.sucursal.setText(String.valueOf(trans.sucursal));
        double dValor = trans.valor;
        // The amount and unit are joined with one space, so a valor of -20 with unidad "X" shows
        // the formatted amount, a space, then "X".
        viewHolder.valor.setText(Utils.formatMoneda(dValor) + " " + trans.unidad);
        // Zero counts as non-negative and so gets the black style. Both branches set colour and
        // icon because a recycled row would otherwise keep the style of its previous item: -5.0 is
        // red with moneyred, 5.0 is black with money.
        if(dValor < 0) {
            viewHolder.valor.setTextColor(Color.parseColor("#ff0000"));
            viewHolder.thumbnail.setImageDrawable(contexto.getResources().getDrawable(R.mipmap.moneyred));
        }
        else {
            viewHolder.valor.setTextColor(Color.parseColor("#000000"));
            viewHolder.thumbnail.setImageDrawable(contexto.getResources().getDrawable(R.mipmap.money));
        }

    }

    @Override
    public int getItemCount() {
        return transList.size();
    }
}
