// Stand-in of the site server's OTF test jobs: not the real server; replies computed from seed.json.
package com.cysania.standin;

class OtfSite {

    static void routes() {
    }
}
