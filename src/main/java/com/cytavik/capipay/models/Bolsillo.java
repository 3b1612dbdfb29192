/*
 * Holds one balance entry as public fields: id, name, amount saldo with its unidad, image URL,
 * description and the recargar flag.
 */
package com.cytavik.capipay.models;

public class Bolsillo {

    public String id = "";
    public String name = "";
    public double saldo = 0;
    public String unidad = "";
    public String imageUrl = "";
    public String descripcion = "";
    public boolean recargar = false;

    public Bolsillo(String id, String name, double saldo, String unidad, String imageUrl, String descripcion, boolean recargar) {
        this.id = id;
        this.name = name;
        this.saldo = saldo;
        this.unidad = unidad;
        this.imageUrl = imageUrl;
        this.descripcion = descripcion;
        this.recargar = recargar;
    }

    /**
     * Returns only name, so widgets that render objects as text show the entry's name.
     */
    @Override
    public String toString() {
        return name;
    };

}
