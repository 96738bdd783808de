/*
 * Holds one quote with its id and like count; only id has a setter, and toString shows only the
 * id.
 */
package com.norvirel.admin_jokes;

public class Data {
	public String id, quote;
	public int like;

	@Override
    public String toString() {
        return "Data{"   +
                "id=" + id +
                '}';
    }
    
	public Data(String id, String quote,int like) {
		this.id = id;
		this.quote = quote;
		this.like = like;
	}
	

	public String getId() {
		return id;
	}

	public int getLike() {
		return like;
	}

	public void setId(String id) {
		this.id = id;
	}
}
