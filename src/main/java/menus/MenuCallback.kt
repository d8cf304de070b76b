package menus

/** Hears when a menu closes and is asked before a submenu opens. */
interface MenuCallback {
    fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean)

    fun onOpenSubMenu(menu: MenuModel): Boolean
}
