package transactions

/** The row shown in place of the wallet transactions when there is none. */
class EmptyTransaction
