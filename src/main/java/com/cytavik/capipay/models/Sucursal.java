package com.cytavik.capipay.models;

/**
 * One branch of a merchant as the branch list shows it.
 */
public class Sucursal {

    private String nombre;
    private String ciudad;
    private String direccion;

    public Sucursal(String nombre, String ciudad, String direccion) {
        this.nombre = nombre;
        this.ciudad = ciudad;
        this.direccion = direccion;
    }

    public String getNombre() {
        return nombre;
    }

    public String getCiudad() {
        return ciudad;
    }

    public String getDireccion() {
        return direccion;
    }
}
