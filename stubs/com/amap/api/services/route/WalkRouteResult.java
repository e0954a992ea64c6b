// Stand-in for the AMap search SDK (a client of a route server that cannot be reached here):
// the result type of a walk route search, which this app never asks for.
package com.amap.api.services.route;

public class WalkRouteResult {
}
