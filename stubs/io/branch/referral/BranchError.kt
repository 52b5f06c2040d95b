// Stand-in for the Branch attribution SDK (not served by the registry): a session error.
package io.branch.referral

class BranchError(val message: String)
