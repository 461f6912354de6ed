package ui

/** The owner a view is tagged with. */
interface ViewOwner
