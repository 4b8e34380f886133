/*
 * Stores objects by dependency key in a map created on the first store, refusing a second object
 * for a key already present. Lookups before any store return null, and each resolver that
 * createResolver makes starts empty.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class InstanceResolver implements AttributeHolder{

	public Map<IdKeys.DependencyKey, Object> pojos;
	
	@Override
	public void putPojo(IdKeys.DependencyKey id, Object ob) {
		
		if (this.pojos == null) {
			this.pojos = new HashMap<IdKeys.DependencyKey, Object>();
		} else if (this.pojos.containsKey(id)) {
			throw new IllegalStateException("Already had POJO for id (" + id.key.getClass().getName() + ") [" + id + "]");
		}
		
		this.pojos.put(id, ob);
	}

	@Override
	public Object getPojo(IdKeys.DependencyKey id) {
		return this.pojos == null ? null : this.pojos.get(id);
	}

	@Override
	public boolean isSameResolver(AttributeHolder resolverType) {
		// Compares exact runtime classes, so a subclass instance is not the same resolver.
		return resolverType.getClass() == getClass();
	}
	
	@Override
	public AttributeHolder createResolver(Object instance) {
		return new InstanceResolver();
	}
}
