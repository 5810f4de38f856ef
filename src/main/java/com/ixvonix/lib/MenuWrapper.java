/*
 * Wraps support-library menu items and submenus in framework-facing wrappers, caching each so the
 * same support object always yields the same wrapper. Both maps are created lazily on first use
 * and keyed by the support object; anything that is not a support type passes through unwrapped.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.collection.SimpleArrayMap;
import androidx.core.internal.view.SupportMenuItem;
import androidx.core.internal.view.SupportSubMenu;

public abstract class MenuWrapper {
    public final Context context;
    public SimpleArrayMap<SupportMenuItem, MenuItem> menuItemMap;
    public SimpleArrayMap<SupportSubMenu, SubMenu> subMenuMap;

    public MenuWrapper(Context context) {
        this.context = context;
    }

    public final MenuItem wrapMenuItem(MenuItem menuItem) {
        if (menuItem instanceof SupportMenuItem) {
            SupportMenuItem supportMenuItem = (SupportMenuItem) menuItem;
            if (this.menuItemMap == null) {
                this.menuItemMap = new SimpleArrayMap<>();
            }
            // Looking up before creating keeps wrapper identity stable: a second call with the
            // same item returns the first wrapper, not a new one, so listeners and state attached
            // to it persist.
            MenuItem menuItem2 = this.menuItemMap.get(menuItem);
            if (menuItem2 == null) {
                MenuItemWrapperICS wrapper = new MenuItemWrapperICS(this.context, supportMenuItem);
                this.menuItemMap.put(supportMenuItem, wrapper);
                return wrapper;
            }
            return menuItem2;
        }
        return menuItem;
    }

    public final SubMenu wrapSubMenu(SubMenu subMenu) {
        if (!(subMenu instanceof SupportSubMenu)) {
            return subMenu;
        }
        SupportSubMenu supportSubMenu = (SupportSubMenu) subMenu;
        if (this.subMenuMap == null) {
            this.subMenuMap = new SimpleArrayMap<>();
        }
        SubMenu orDefault = this.subMenuMap.get(supportSubMenu);
        if (orDefault == null) {
            // appcompat's SubMenuWrapperICS has a package-private constructor: the wrapper of the submenu's own item
            // makes it for this submenu.
            SubMenu wrapper = new MenuItemWrapperICS(this.context, (SupportMenuItem) supportSubMenu.getItem()).getSubMenu();
            // Cached under the submenu itself, not its item, so later lookups by the same submenu
            // hit.
            this.subMenuMap.put(supportSubMenu, wrapper);
            return wrapper;
        }
        return orDefault;
    }
}
