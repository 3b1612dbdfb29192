/*
 * Holds one merchant from the list answer: the id that becomes the "comercioId" extra, the name
 * and the image URL, all strings.
 */
package com.cytavik.capipay.models;

/**
 * One merchant as the merchant list shows it.
 */
public class Comercio {

    private String id;
    private String nombre;
    private String imageUrl;

    public Comercio(String id, String nombre, String imageUrl) {
        this.id = id;
        this.nombre = nombre;
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
