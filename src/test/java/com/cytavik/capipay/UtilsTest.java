/*
 * Checks under Robolectric that Utils.formatDecimal groups thousands with commas and always shows
 * two decimals, and that Utils.formatMoneda adds a dollar sign to that format.
 */
package com.cytavik.capipay;

import static org.junit.Assert.assertEquals;

import com.cytavik.capipay.helpers.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void amountsAreGroupedWithTwoDecimalsAndMoneyHasADollarSign() {
        assertEquals("1,250,000.50", Utils.formatDecimal(1250000.5));
        assertEquals("0.00", Utils.formatDecimal(0));
        assertEquals("$500,000.00", Utils.formatMoneda(500000));
        // A negative amount puts the minus sign ahead of the dollar sign rather than after it, and
        // keeps both decimals.
        assertEquals("-$12.75", Utils.formatMoneda(-12.75));
    }
}
