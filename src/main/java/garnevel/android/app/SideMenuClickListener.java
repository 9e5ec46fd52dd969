/*
 * Handles a tap on one category row in MainMenuTypeThree's side submenu. Each tap that gets past
 * the guards records a "Sidepanel Clicked" analytics event with the category's id, type, name,
 * source and a dash-joined position path, which is kept on the adapter for deeper levels to
 * extend. With menu style "2", a click lock guards the tap, and a category with children replaces
 * the list with its submenu and is pushed on AppState.categoryStack. In other styles, a row with
 * children expands or collapses in place while the theme's levels allow. In both, a leaf opens its
 * category.
 */
package garnevel.android.app;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;

import plobalapps.android.baselib.model.CategoryModel;
import plobalapps.android.baselib.model.ThemeModel;
import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.analytics.ErrorReportTask;

class SideMenuClickListener implements View.OnClickListener {
    /**
     * Supplies the shared state this listener reads and writes: style, level, parent path,
     * position path, menu config and the click lock.
     */
    final MainMenuTypeThree.SubMenuAdapter adapter;
    /**
     * Analytics map reused across taps; all five keys are rewritten on each tracked tap.
     */
    final LinkedHashMap eventData;
    final CategoryModel category;
    final int position;
    final ThemeModel theme;
    /**
     * Row views for this position: arrow, title, background layout and nested list.
     */
    final MainMenuTypeThree.SubMenuAdapter.MenuItemHolder holder;
    /**
     * Colors applied to the row when it expands.
     */
    final ThemeModel childTheme;

    SideMenuClickListener(MainMenuTypeThree.SubMenuAdapter adapter, LinkedHashMap eventData, CategoryModel category, int position, ThemeModel theme, MainMenuTypeThree.SubMenuAdapter.MenuItemHolder holder, ThemeModel childTheme) {
        this.adapter=adapter;
        this.eventData = eventData;
        this.category = category;
        this.position = position;
        this.theme = theme;
        this.holder = holder;
        this.childTheme = childTheme;
    }

    @Override
    public void onClick(View view) {
        try {
            if (!TextUtils.isEmpty(adapter.menuStyle) && adapter.menuStyle.equalsIgnoreCase("2")) {
                // clickLock[0] drops repeat clicks until ClickLockResetRunnable runs (or the click
                // fails), so a double tap cannot push the same category twice.
                if (adapter.clickLock[0]) {
                    return;
                }
                adapter.clickLock[0] = true;
                eventData.put("ID", this.category.getCategory_id());
                eventData.put("LinkType", this.category.getCategoryType());
                eventData.put("Name", this.category.getCategory_name());
                eventData.put("ID", this.category.getCategory_id());
                eventData.put("LinkType", this.category.getCategoryType());
                eventData.put("Name", this.category.getCategory_name());
                // A parent without a name marks the top level: the source becomes "Side Panel" and
                // the path is just the row's own position.
                if (adapter.parentCategory.getCategory_name() == null) {
                    eventData.put("Source", "Side Panel");
                    adapter.positionPath = "" + this.category.getPosition();
                } else {
                    // Example: parent position 2 and category position 5 at level 1 give "2-5"; at
                    // level 2 with parentPath "2-5" and adapter position 0 the path is "2-5-0".
                    // Other levels keep the adapter's previous path.
                    if (adapter.level == 1) {
                        adapter.positionPath = adapter.parentCategory.getPosition() + "-" + this.category.getPosition();
                    } else if (adapter.level == 2) {
                        adapter.positionPath = adapter.parentPath + "-" + this.position;
                    }
                    eventData.put("Source", adapter.parentCategory.getCategory_name());
                }
                eventData.put("Position", adapter.positionPath);
                adapter.analytics.trackEvent("Sidepanel Clicked", eventData);
                // Children are shown in the same container, titled with the category name, and the
                // category is pushed on AppState.categoryStack. A theme color that
                // Color.parseColor rejects throws, and the catch below then releases the lock.
                if (this.category.getSubCategorieLayoutModels() != null && this.category.getSubCategorieLayoutModels().size() > 0) {
                    adapter.outer.menuTitle.setText(this.category.getCategory_name());
                    adapter.outer.showSubMenu(this.category.getSubCategorieLayoutModels(), this.theme, adapter.menuConfig, adapter.level, true);
                    AppState.categoryStack.add(this.category);
                    if (this.theme.getBg_color() != null) {
                        adapter.outer.menuContainer.setBackgroundColor(Color.parseColor(this.theme.getBg_color()));
                    }
                } else {
                    adapter.openCategory(adapter.context, this.category, adapter.menuConfig);
                }
                Handler handler = new Handler();
                // The Handler binds to the thread running onClick, and ClickLockResetRunnable
                // clears the lock 1500 ms later.
                handler.postDelayed(new ClickLockResetRunnable(this), 1500);
            } else if (this.category != null) {
                eventData.put("ID", this.category.getCategory_id());
                eventData.put("LinkType", this.category.getCategoryType());
                eventData.put("Name", this.category.getCategory_name());
                if (adapter.parentCategory.getCategory_name() == null) {
                    eventData.put("Source", "Side Panel");
                    adapter.positionPath = "" + this.category.getPosition();
                } else {
                    if (adapter.level == 1) {
                        adapter.positionPath = adapter.parentCategory.getPosition() + "-" + this.category.getPosition();
                    } else if (adapter.level == 2) {
                        adapter.positionPath = adapter.parentPath + "-" + this.position;
                    }
                    eventData.put("Source", adapter.parentCategory.getCategory_name());
                }
                eventData.put("Position", adapter.positionPath);
                adapter.analytics.trackEvent("Sidepanel Clicked", eventData);
                // Leaf rows open at once. Rows with children expand in place only while
                // theme.getSubmenu_levels() exceeds the adapter's level, otherwise they open like
                // a leaf. Example: submenu_levels 2 lets level 1 rows expand but opens level 2
                // rows.
                if (this.category.getSubCategorieLayoutModels() == null || this.category.getSubCategorieLayoutModels().size() == 0) {
                    adapter.openCategory(adapter.context, this.category, adapter.menuConfig);
                } else if (this.theme.getSubmenu_levels() > adapter.level) {
                    // The arrow's rotation holds the row's state: 90 means collapsed, so this tap
                    // expands the row and turns the arrow to 270.
                    if (this.holder.arrow.getRotation() == 90.0f) {
                        if (this.childTheme.getBg_color() != null) {
                            this.holder.itemLayout.setBackgroundColor(Color.parseColor(this.childTheme.getBg_color()));
                        }
                        this.holder.title.setTypeface(Typeface.DEFAULT_BOLD);
                        if (this.childTheme.getText_color() != null) {
                            this.holder.title.setTextColor(Color.parseColor(this.childTheme.getText_color()));
                        }
                        this.holder.arrow.setRotation(270.0f);
                        this.holder.subMenuList.setVisibility(View.VISIBLE);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(adapter.context, RecyclerView.VERTICAL, false);
                        this.holder.subMenuList.setLayoutManager(mLayoutManager);
                        this.holder.subMenuList.setHasFixedSize(true);
                        // Each expand builds a fresh adapter one level deeper, with this category
                        // as parent and the current path, so taps inside it extend that path.
                        MainMenuTypeThree.SubMenuAdapter subMenuAdapter = adapter.outer.new SubMenuAdapter(adapter.context, this.category.getSubCategorieLayoutModels(), "sub", adapter.level + 1, this.theme, adapter.menuConfig, this.category, adapter.positionPath, adapter.menuStyle);
                        this.holder.subMenuList.setAdapter(subMenuAdapter);
                    } else {
                        // Collapsing turns the arrow back and hides the nested list; in a "sub"
                        // menu the title returns to the default face at alpha 128 of 255.
                        this.holder.arrow.setRotation(90.0f);
                        this.holder.subMenuList.setVisibility(View.GONE);
                        if (!adapter.menuType.equals("sub")) {
                            if (this.category.getSubCategorieLayoutModels() == null || this.category.getSubCategorieLayoutModels().size() == 0) {
                                this.holder.title.setTypeface(Typeface.DEFAULT_BOLD);
                            }
                        } else {
                            this.holder.title.setTypeface(Typeface.DEFAULT);
                            this.holder.title.setTextColor(this.holder.title.getTextColors().withAlpha(128));
                        }
                    }
                } else {
                    adapter.openCategory(adapter.context, this.category, adapter.menuConfig);
                }
            }

        } catch (Exception e) {
            // Any failure clears the click lock so the row stays tappable, then reports the error
            // with this class name as the source.
            adapter.clickLock[0] = false;
            new ErrorReportTask(adapter.context, e, AppState.appInfo.getApp_id(), "",
                    SideMenuClickListener.class.getSimpleName()).execute();
        }
    }
}
