package groups

/** The groups stream of the active-groups channel. */
class ActiveGroupsChannel : GroupsChannel()
