package plobalapps.android.baselib.model;

/**
 * One filter group of a product list (e.g. "Colour"); its values are FilterValueModels.
 */
public class FilterModel {
}
