package menus

/** A menu that can be closed; a root menu is its own root. */
open class MenuModel {
    var isOpen = true
        private set

    open fun rootMenu(): MenuModel = this

    fun close(allMenusAreClosing: Boolean) {
        isOpen = false
    }
}
