/*
 * Plain holder pairing a resource id and a permission code with a name, with one getter and setter
 * per field and no logic.
 */
package misania.belnedex.childapp.entity;

public class ChildAppFunctionBean {
	int ResourceId;
	int PerssionCode;
	String Name;
	
	public int getResourceId() {
		return ResourceId;
	}
	public void setResourceId(int resourceId) {
		this.ResourceId = resourceId;
	}
	public int getPerssionCode() {
		return PerssionCode;
	}
	public void setPerssionCode(int perssionCode) {
		this.PerssionCode = perssionCode;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		this.Name = name;
	}
}
