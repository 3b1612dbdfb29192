/*
 * Carries one transaction as public fields: fecha as text, amount valor, concepto, unidad and
 * sucursal, set only by the constructor without checks.
 */
package com.cytavik.capipay.models;

public class Transaccion {

    public String fecha = "";
    public double valor = 0;
    public String concepto = "";
    public String unidad = "";
    public String sucursal = "";

    public Transaccion(String fecha, double valor, String concepto, String unidad, String sucursal) {
        this.fecha = fecha;
        this.valor = valor;
        this.concepto = concepto;
        this.unidad = unidad;
        this.sucursal = sucursal;
    }

};
