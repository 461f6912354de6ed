package model

/** A node of the tree a touch is passed to. */
interface Node
