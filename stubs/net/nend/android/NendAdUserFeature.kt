// Stand-in for the ad network SDK's user feature (targeting data); the project only passes it on.
package net.nend.android

class NendAdUserFeature
