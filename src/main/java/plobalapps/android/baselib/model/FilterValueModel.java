package plobalapps.android.baselib.model;

/**
 * One value of a filter group (e.g. "Red" under "Colour").
 */
public class FilterValueModel {
}
