/*
 * Checks that each listed Parcelable model comes back equal after a round trip through a Bundle
 * written to a Parcel, using reflection to fill and compare fields. fill gives every non-static
 * field a distinct value from counter and recurses into nested models and list elements down to
 * depth 2. same then walks the original and the copy together, naming the path of any field that
 * differs. A second test checks that a code added to AppState.giftCodes is seen in
 * AppState.appliedGiftCards.
 */
package plobalapps.android.baselib.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import plobalapps.android.baselib.analytics.AppState;

/**
 * The models that cross Intents and Bundles come back whole: every field of every Parcelable
 * model, nested models and lists included, is filled, parcelled through a Bundle and compared.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelParcelTest {

    /**
     * Shared by every fill call in a test, so no two fields get the same number and a value read
     * back into the wrong field is caught. JUnit creates a new instance for each test, so it
     * restarts at 1.
     */
    private int counter = 1;

    @Test
    public void everyParcelableModelSurvivesABundle() throws Exception {
        // Each model needs an accessible no-argument constructor, since fill creates instances
        // with getDeclaredConstructor().newInstance().
        Class<?>[] models = {ProductModel.class, Variant.class, ImageInfo.class, ProductOptions.class,
                CategoryModel.class, ShoppingCartItem.class, LayoutModel.class, BannerModel.class,
                AddressModel.class, PaymentOptionsModel.class, ThemeModel.class, CategoryConfigModel.class};
        for (Class<?> model : models) {
            Object original = fill(model, 0);
            Bundle bundle = new Bundle();
            bundle.putParcelable("model", (Parcelable) original);
            Parcel parcel = Parcel.obtain();
            // Writing the whole Bundle out and reading it back forces each model through its
            // writeToParcel and CREATOR. A Bundle that was never parcelled would return the same
            // object.
            bundle.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Bundle copy = Bundle.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            // Set before getParcelable so the model's CREATOR can be found through its class
            // loader.
            copy.setClassLoader(model.getClassLoader());
            same(original, copy.getParcelable("model"), model.getSimpleName());
        }
    }

    @Test
    public void anAddedGiftCodeCountsAsApplied() {
        AppState.giftCodes.add("GIFT-2024-AB");
        assertTrue(AppState.appliedGiftCards.contains("GIFT-2024-AB"));
    }

    /**
     * Example from a fresh counter: a String field gets v1, a following int 2, then a float 3.5.
     * Maps get one entry kN to vN, and String lists get sN. Model lists get a filled element and
     * Parcelable fields a filled object only while depth < 2; at depth 2 they keep an empty list
     * or the constructor's value, which stops models that contain each other from recursing
     * forever. Any other field type fails the test.
     */
    private Object fill(Class<?> type, int depth) throws Exception {
        Object object = type.getDeclaredConstructor().newInstance();
        for (Field field : type.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            Class<?> t = field.getType();
            int n = counter++;
            if (t == String.class) {
                field.set(object, "v" + n);
            } else if (t == int.class) {
                field.setInt(object, n);
            } else if (t == float.class) {
                field.setFloat(object, n + 0.5f);
            } else if (t == boolean.class) {
                field.setBoolean(object, true);
            } else if (t == LinkedHashMap.class) {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("k" + n, "v" + n);
                field.set(object, map);
            } else if (t == ArrayList.class) {
                // Expects a parameterised declaration; a raw ArrayList field would make this cast
                // fail.
                Type element = ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                ArrayList<Object> list = new ArrayList<>();
                if (element == String.class) {
                    list.add("s" + n);
                } else if (depth < 2) {
                    list.add(fill((Class<?>) element, depth + 1));
                }
                field.set(object, list);
            } else if (Parcelable.class.isAssignableFrom(t)) {
                if (depth < 2) {
                    field.set(object, fill(t, depth + 1));
                }
            } else {
                fail("no value for " + type.getSimpleName() + "." + field.getName());
            }
        }
        return object;
    }

    /**
     * null on either side, strings, numbers, booleans and LinkedHashMaps are compared with equals,
     * so a null on one side only fails. Lists compare size, then elements in order under paths
     * such as Model.field[0]. Anything else must have exactly the same class and has each
     * non-static field compared in turn.
     */
    private void same(Object a, Object b, String path) throws Exception {
        if (a == null || b == null || a instanceof String || a instanceof Number || a instanceof Boolean
                || a instanceof LinkedHashMap) {
            assertEquals(path, a, b);
            return;
        }
        if (a instanceof List) {
            assertEquals(path, ((List<?>) a).size(), ((List<?>) b).size());
            for (int i = 0; i < ((List<?>) a).size(); i++) {
                same(((List<?>) a).get(i), ((List<?>) b).get(i), path + "[" + i + "]");
            }
            return;
        }
        assertEquals(path, a.getClass(), b.getClass());
        for (Field field : a.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                same(field.get(a), field.get(b), path + "." + field.getName());
            }
        }
    }
}
