/*
 * Groups three text entries that Gson maps from the keys changelog, package_name and version, each
 * into its own class with id, text and active_at; a missing key leaves that getter returning null.
 */
package com.cyravio.premium.models.appInfo;

import com.google.gson.annotations.SerializedName;

public class Texts{
	@SerializedName("changelog")
	private Changelog changelog;
	@SerializedName("package_name")
	private PackageName packageName;
	@SerializedName("version")
	private Version version;

	public Changelog getChangelog() {
		return changelog;
	}

	public PackageName getPackageName() {
		return packageName;
	}

	public Version getVersion() {
		return version;
	}

	public void setChangelog(Changelog changelog) {
		this.changelog = changelog;
	}

	public void setPackageName(PackageName packageName) {
		this.packageName = packageName;
	}

	public void setVersion(Version version) {
		this.version = version;
	}
}
