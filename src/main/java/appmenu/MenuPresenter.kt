package appmenu

import menus.MenuCallback
import menus.MenuModel

/** Shows menu; callback hears of its submenus and of its closing. */
class MenuPresenter(val menu: MenuModel, var callback: MenuCallback?)
