package app.resources;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

public class DimenTest {

    /** Reads the fields in declaration order, blank finals with the values the static block gave them. */
    @Test
    public void everyNameHoldsADistinctValueInAscendingOrder() throws Exception {
        // Starting below every int lets any first value pass. Comparing against a long cannot
        // overflow.
        long previous = Long.MIN_VALUE;
        // Every declared field must be static and an int, otherwise getInt(null) throws.
        for (Field field : Dimen.class.getDeclaredFields()) {
            int value = field.getInt(null);
            assertTrue(field.getName() + " = " + value + " is not above " + previous, value > previous);
            previous = value;
        }
    }
}
