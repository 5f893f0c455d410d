// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount (Google Play services
// sign-in): the signed-in account with the scopes granted to the app when it was read.
package com.google.android.gms.auth.api.signin

class GoogleSignInAccount internal constructor(val grantedScopes: Set<String>)
