package com.cytavik.capipay.helpers;

import android.util.Base64;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class Utils {

    /**
     * Grouped thousands and two decimals, e.g. 1234.5 gives "1,234.50" in an English locale.
     */
    public static String formatDecimal(double valor) {
        return new DecimalFormat("#,##0.00").format(valor);
    }

    /**
     * As formatDecimal with a leading "$"; the minus sign goes before it, e.g. "-$45.00".
     */
    public static String formatMoneda(double valor) {
        return new DecimalFormat("$#,##0.00").format(valor);
    }

    /**
     * The headers that the fragments send: JSON content type and Basic auth of "user:pass".
     */
    public static Map<String, String> authHeaders(String username, String pass) {
        Map<String, String> headers = new HashMap<>();
        String credentials = username + ":" + pass;
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP));
        return headers;
    }
}
