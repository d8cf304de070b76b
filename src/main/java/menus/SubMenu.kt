package menus

/** A menu opened from an item of parentMenu; its root is the parent's root. */
class SubMenu(val parentMenu: MenuModel) : MenuModel() {
    override fun rootMenu(): MenuModel = parentMenu.rootMenu()
}
